package cn.uc.sdk.core;

public interface ResponseListener {
	void onUpdateFreq(int updateFreq);
}
