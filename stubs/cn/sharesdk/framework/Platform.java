// Stand-in for the share SDK's platform type (not served by any registry; no share service here).
package cn.sharesdk.framework;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;

    public abstract String getName();

    /** What a platform is asked to share. Keeps what is set. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String imageUrl;
        private String url;

        public ShareParams() {
        }

        public void setShareType(int shareType) { this.shareType = shareType; }
        public int getShareType() { return shareType; }

        public void setTitle(String title) { this.title = title; }
        public String getTitle() { return title; }

        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getImageUrl() { return imageUrl; }

        public void setUrl(String url) { this.url = url; }
        public String getUrl() { return url; }
    }
}
