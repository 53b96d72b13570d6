// Stand-in for the streaming library's recorder status (RecordController.Status).
package status;

public enum State {
    STARTED, STOPPED, RECORDING, PAUSED, RESUMED
}
