// Stand-in for the Umeng social SDK's share content of one platform.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
