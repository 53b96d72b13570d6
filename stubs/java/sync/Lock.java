// Stand-in for the streaming library's lock object the service keeps: a reentrant lock.
package sync;

import java.util.concurrent.locks.ReentrantLock;

public class Lock extends ReentrantLock {
}
