/*
 * Plain stand-in for the old Baidu map SDK 2.x search result type MKShareUrlResult (the SDK is not served by
 * any registry). The app never asks for this kind of search, so the result carries nothing.
 */
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
