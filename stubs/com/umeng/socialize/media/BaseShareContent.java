// Stand-in for the Umeng social SDK's share content.
package com.umeng.socialize.media;

/**
 * Only toString reads the fields; Umeng's SDK sends them to the share platform.
 */
public abstract class BaseShareContent {
    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage shareImage;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[title=" + title + ", content=" + shareContent + ", url=" + targetUrl
                + ", image=" + shareImage + "]";
    }
}
