package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK (not served): the shared content, which the app never reads.
 */
public class SocializeEntity {
}
