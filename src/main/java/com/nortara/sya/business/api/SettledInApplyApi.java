/*
 * Shop settlement application paths for reading info, saving the application and uploading images.
 */
package com.nortara.sya.business.api;

public class SettledInApplyApi {
    public static final String SETTLED_IN_BOTAIN="/shop/info";
//入住申请
    public static final String SETTLED_IN_APPLY_BOTAIN="/shop/save";
    //入驻上传图片
    public static final String SETTLED_IN_APPLY_UPLOAD_IMG="/my/uploadimg";
    /**
     * Real-name check path, the same value as RegisteredApi.isRealName.
     */
    public static final String isRealName ="/my/verifiedinfo";
}
