// Stand-in for the UC game SDK: a result callback; code 0 is success.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T msg);
}
