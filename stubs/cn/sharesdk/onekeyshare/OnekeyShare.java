// Stand-in for the share SDK's one-step share sheet (not served by any registry). There is no
// share service here: it keeps the fields that are set, and show(Context) only logs them and
// remembers this object as the last one shown (getLastShown), so a run or a test can see what
// would have been shared. Nothing is sent anywhere.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class OnekeyShare {
    private static final String TAG = "OnekeyShare";
    private static volatile OnekeyShare lastShown;

    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String imageUrl;
    private Bitmap imageData;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private String musicUrl;
    private String platform;
    private boolean ssoDisabled;
    private ShareContentCustomizeCallback customizeCallback;

    public OnekeyShare() {
    }

    public static OnekeyShare getLastShown() {
        return lastShown;
    }

    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }

    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public String getTitleUrl() { return titleUrl; }

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }

    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public String getImagePath() { return imagePath; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getImageUrl() { return imageUrl; }

    public void setImageData(Bitmap imageData) { this.imageData = imageData; }
    public Bitmap getImageData() { return imageData; }

    public void setUrl(String url) { this.url = url; }
    public String getUrl() { return url; }

    public void setComment(String comment) { this.comment = comment; }
    public String getComment() { return comment; }

    public void setSite(String site) { this.site = site; }
    public String getSite() { return site; }

    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
    public String getSiteUrl() { return siteUrl; }

    public void setMusicUrl(String musicUrl) { this.musicUrl = musicUrl; }
    public String getMusicUrl() { return musicUrl; }

    /** Platform name (e.g. Wechat.NAME) to share to directly instead of offering a list. */
    public void setPlatform(String platform) { this.platform = platform; }
    public String getPlatform() { return platform; }

    public void disableSSOWhenAuthorize() { this.ssoDisabled = true; }
    public boolean isSsoDisabled() { return ssoDisabled; }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }
    public ShareContentCustomizeCallback getShareContentCustomizeCallback() { return customizeCallback; }

    public void show(Context context) {
        lastShown = this;
        Log.i(TAG, "no share service in this build; would share: " + this);
    }

    @Override
    public String toString() {
        return "OnekeyShare{platform=" + platform + ", title=" + title + ", text=" + text
                + ", url=" + url + ", imagePath=" + imagePath + ", imageUrl=" + imageUrl
                + ", imageData=" + (imageData != null) + "}";
    }
}
