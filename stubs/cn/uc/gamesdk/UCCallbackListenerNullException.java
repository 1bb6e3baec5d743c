// Stand-in for the UC game SDK: thrown when a call needs a listener or button that was never set.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
	public UCCallbackListenerNullException(String msg) {
		super(msg);
	}
}
