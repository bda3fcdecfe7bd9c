package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK (not served): the platform a share went to.
 */
public enum SHARE_MEDIA {
	WEIXIN
}
