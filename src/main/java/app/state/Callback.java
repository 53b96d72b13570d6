/*
 * Declares one callback that receives an image name as its message.
 */
package app.state;

public interface Callback {
    void onMessage(String imageName);
}
