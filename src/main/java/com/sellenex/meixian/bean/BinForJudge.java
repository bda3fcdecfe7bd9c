/*
 * An empty class with no fields or methods.
 */
package com.sellenex.meixian.bean;

public class BinForJudge {
}
