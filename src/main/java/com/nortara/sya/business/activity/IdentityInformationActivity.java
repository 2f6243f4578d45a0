/*
 * Runs a profile-editing screen that fills its fields from SharedPreferences and requests the
 * member's rating data for a read-only row. Tapping the avatar (once camera permission is granted)
 * opens a bottom dialog for the album or the camera. The chosen picture is downsampled, rotated by
 * its EXIF orientation and uploaded as a Base64 string. The upload response supplies the server
 * path kept in url and the display address shown in the avatar view, and the same bitmap becomes
 * the chat avatar. Confirm validates the fields and sends them with url; on success the values are
 * written back to preferences, the chat nickname is updated and the screen closes.
 */
package com.nortara.sya.business.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ruffian.library.MutiDialog;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.ImageEntity;
import com.nortara.sya.business.entity.RatingInformationEntity;
import com.nortara.sya.business.enums.PayMoneyType;
import com.nortara.sya.business.presenter.IdentityInformationPresenter;
import com.nortara.sya.business.viewinterface.IdentityInformationView;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.ViewHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IdentityInformationActivity extends BaseActivity implements View.OnClickListener, IdentityInformationView {
    private RoundedImageView identityInformationLogo;
    private EditText identityInformationNickname;
    private TextView identityInformationGender;
    private EditText identityInformationWechat;
    private TextView identityInformationRatingInformation;
    /**
     * Kept from onIdentitySuccess so the rating row can pass it on to RatingInformationActivity;
     * it stays null until that callback runs.
     */
    RatingInformationEntity ratingInformationEntity;
    /**
     * Display address from the upload response, used only to load the new avatar into the view.
     */
    String url2 = "";
    /**
     * Avatar path sent by the confirm button and saved under "logo". It starts as the stored value
     * and is replaced after each upload, and confirm refuses to submit while it is empty.
     */
    String url = "";
    private EditText identity_username;


    @Override
    protected BasePresenter createPresenter() {
        return new IdentityInformationPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.identity_information_activity;
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // The toolbar views are fields of the base class; rightTitle_one becomes the confirm
        // button handled in onClick.
        active_comeback = (ImageView) findViewById(R.id.active_comeback);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        rightTitle_one = (TextView) findViewById(R.id.rightTitle_one);
        rightTitle_one.setText(mContext.getResources().getString(R.string.jmui_confirm));
        centerTitle.setText(mContext.getResources().getString(R.string.identity));
        rightTitle_one.setVisibility(View.VISIBLE);
        rightTitle_one.setTextColor(ContextCompat.getColor(mContext, R.color.yellowffb821));
        active_comeback.setOnClickListener(this);
        rightTitle_one.setOnClickListener(this);

        identityInformationLogo = (RoundedImageView) findViewById(R.id.identity_information_logo);
        identityInformationLogo.setOnClickListener(this);
        // Seeds url with the saved avatar so a user who keeps the old avatar can still pass the
        // empty-avatar check on confirm.
        url = mSp.getString("logo", "");
        Glide.with((Context) mContext)
                .load(mSp.getString("logo", ""))
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.camera)
                .placeholder(R.mipmap.camera)
                .into(identityInformationLogo);

        identity_username = (EditText) findViewById(R.id.identity_username);
        ViewHolder.setEditTextInhibitInputSpeChat(identity_username);
        //注入数据
        if (mSp.getString("username", "") != null && !mSp.getString("username", "").equals("") && !mSp.getString("username", "").equals("null")) {
            identity_username.setText(mSp.getString("username", ""));
        } else {
            identity_username.setText("");
        }
        // Moves the cursor to the end of any pre-filled text; the nickname and WeChat fields below
        // do the same.
        identity_username.setSelection(identity_username.getText().length());
        TextView identityInformationId = (TextView) findViewById(R.id.identity_information_id);

        identityInformationId.setText(mSp.getString("getInviter", ""));
        identityInformationNickname = (EditText) findViewById(R.id.identity_information_nickname);
        ViewHolder.setEditTextInhibitInputSpeChat(identityInformationNickname);
        //注入数据
        if (mSp.getString("nikname", "") != null && !mSp.getString("nikname", "").equals("") && !mSp.getString("nikname", "").equals("null")) {
            identityInformationNickname.setText(mSp.getString("nikname", ""));
        } else {
            identityInformationNickname.setText("");
        }
        identityInformationNickname.setSelection(identityInformationNickname.getText().length());

        View identityInformationGenderLay = findViewById(R.id.identity_information_gender_lay);
        identityInformationGenderLay.setOnClickListener(this);
        identityInformationGender = (TextView) findViewById(R.id.identity_information_gender);
        // Gender falls back to "男" when nothing is stored; the gender row only toggles between the
        // two values.
        identityInformationGender.setText(mSp.getString("sex", "男"));


        identityInformationWechat = (EditText) findViewById(R.id.identity_information_wechat);
        //注入数据
        if (mSp.getString("wxpay", "") != null && !mSp.getString("wxpay", "").equals("") && !mSp.getString("wxpay", "").equals("null")) {
            identityInformationWechat.setText(mSp.getString("wxpay", ""));
        } else {
            identityInformationWechat.setText("");
        }
        identityInformationWechat.setSelection(identityInformationWechat.getText().length());
        View identityInformationRatingInformationLay = findViewById(R.id.identity_information_rating_information_lay);
        identityInformationRatingInformationLay.setOnClickListener(this);
        identityInformationRatingInformation = (TextView) findViewById(R.id.identity_information_rating_information);


        View identityInformationRealName = findViewById(R.id.identity_information_real_name);
        identityInformationRealName.setOnClickListener(this);

        ((IdentityInformationPresenter) mPresenter).getMyIdentity(BaseContent.getMemberid(), BaseContent.getIdCode(), false);
        // Builds the photo-source dialog once, up front, so the avatar click only has to show it.
        initSelectedDialog();

    }

    @Override
    protected void showMsgToUI(String msg) {
        Toast("");
    }

    @Override
    public void onSuccess(BaseModel model) {
        // Runs after the profile update succeeds. It writes the values that were on screen, so the
        // next visit's initData shows them.
        Toast("");
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("nikname", identityInformationNickname.getText().toString());
        edit.putString("username", identity_username.getText().toString());
        edit.putString("sex", identityInformationGender.getText().toString());
        edit.putString("wxpay", identityInformationWechat.getText().toString());
        // Stores url, which is the server path from the last upload or the value loaded at start,
        // not the display address in url2.
        edit.putString("logo", url);

        // The chat account nickname is updated to match; the result callback is empty, so a
        // chat-side failure does not stop the save.
        UserInfo myInfo = JMessageClient.getMyInfo();
        if (myInfo != null)
            myInfo.setNickname(identityInformationNickname.getText().toString());
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {

            }
        });
        // commit writes synchronously, so the preferences are on disk before finish() closes the
        // screen.
        edit.commit();
        showToast("修改成功");
        finish();

    }

    @Override
    public void onIdentitySuccess(BaseModel<RatingInformationEntity> entity) {
        Toast("");
        // The tags below build a space-separated label, and the "暂无" check at the end runs on the
        // trimmed text.
        ratingInformationEntity = entity.getData();
        String ratingInformation = "";
        if (ratingInformationEntity.getIsclub() == 1) {
            ratingInformation = ratingInformation + "圈主 ";
        }
        if (ratingInformationEntity.getStarlevel() != null) {
            // The star level is converted through its string form, so a value of 2.5 takes the
            // "2星达人 " branch and 0.4 adds no star tag.
            double starlevel = Double.parseDouble(ratingInformationEntity.getStarlevel() + "");
            try {
                if (starlevel >= 0.5 && starlevel < 1) {
                    ratingInformation = ratingInformation + "小小达人 ";
                } else if (starlevel >= 1 && starlevel < 2) {
                    ratingInformation = "1星达人 ";
                } else if (starlevel >= 2 && starlevel < 3) {
                    ratingInformation = "2星达人 ";
                } else if (starlevel >= 3 && starlevel < 4) {
                    ratingInformation = "3星达人 ";
                } else if (starlevel >= 4) {
                    ratingInformation = "4星达人 ";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (ratingInformationEntity.getIsshops() == 1) {
            ratingInformation = "商家 ";
        }
        if (ratingInformationEntity.getIscityagent() == 1) {
            ratingInformation = "城市合伙人 ";
        }
        // If no tag applied, "暂无" is shown in the default color; otherwise the hint color is
        // applied to the label.
        if (ratingInformation.trim().equals("")) {
            identityInformationRatingInformation.setText("暂无");
        } else {
            identityInformationRatingInformation.setTextColor(getResources().getColor(R.color.textcolor_hint_9));
            identityInformationRatingInformation.setText(ratingInformation);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rightTitle_one:
                // Checks run in this order and only the first failure is toasted: username,
                // nickname, WeChat, then avatar path.
                if (identity_username.getText().toString().equals("")) {
                    showToast("用户名不能为空");
                } else if (identityInformationNickname.getText().toString().equals("")) {
                    showToast("昵称不能为空");
                } else if (identityInformationWechat.getText().toString().equals("")) {
                    showToast("微信不能为空");
                } else if (url.equals("")) {
                    showToast("头像不能为空");
                } else {
                    ((IdentityInformationPresenter) mPresenter).UpdateInfo(BaseContent.getMemberid(), BaseContent.getIdCode(),
                            identityInformationGender.getText().toString(),
                            identityInformationNickname.getText().toString(),
                            identity_username.getText().toString(),
                            url,
                            identityInformationWechat.getText().toString(),
                            false);

                }
                break;
            case R.id.active_comeback:
                finish();
                break;
            case R.id.identity_information_gender_lay:
                // Any text other than "男" switches to "男", so the row simply alternates the two
                // values.
                if (identityInformationGender.getText().toString().equals("男")) {
                    identityInformationGender.setText("女");
                } else {
                    identityInformationGender.setText("男");
                }
                break;
            case R.id.identity_information_rating_information_lay:
                Intent intent = new Intent(this, RatingInformationActivity.class);
                // Passes whatever onIdentitySuccess stored, which is null if that response has not
                // arrived.
                intent.putExtra("ratingInformationEntity", ratingInformationEntity);
                startActivity(intent);
                break;
            case R.id.identity_information_logo:
                // The photo dialog opens only when camera permission is already held. Otherwise
                // permission is requested, after an explanation dialog if the system advises one,
                // and the user has to tap the avatar again.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CAMERA)) {
                        new AlertDialog.Builder(IdentityInformationActivity.this)
                                .setTitle("打开拍照权限?")
                                .setPositiveButton("好的",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                ActivityCompat.requestPermissions(IdentityInformationActivity.this,
                                                        new String[]{Manifest.permission.CAMERA}, 1);

                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();

                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA},
                                1);
                    }
                } else {
                    showSelectedDialog();
                }
                break;
            case R.id.identity_information_real_name:
                startActivity(new Intent(this, RealNameAuthenticationActivity.class)
                        .putExtra("type", PayMoneyType.REAL_NAME.getValue()));
                break;
            case R.id.selected_item01_tv:
                // Album choice: select_photo may only request storage permission and return, but
                // the dialog is dismissed either way.
                select_photo();
                dismissSelectedDialog();
                break;
            case R.id.selected_item02_tv:
                // No break here, so the camera choice falls through to the cancel case and
                // dismisses the dialog too.
                take_photo();
            case R.id.selected_cancel_tv:
                dismissSelectedDialog();
                break;


        }
    }

    /**
     * Decoded avatar shared by displayImage, ImgUpdateDirection (which may replace it with a
     * rotated copy) and onImageSuccess (which saves it for the chat avatar).
     */
    Bitmap bitmap;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the camera output path if the activity is recreated while the camera app is open,
        // so the request 300 result can still find the file.
        super.onSaveInstanceState(outState);
        if (outputImagepath != null) {
            outState.putString("outputImagepath", outputImagepath.getAbsolutePath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("outputImagepath");
        if (path != null) {
            outputImagepath = new File(path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap = null;
        }
    }


    /**
     * Without storage permission this only asks for it with request code 1 and returns; the album
     * opens on a later tap once permission is granted.
     */
    public void select_photo() {
        if (ContextCompat.checkSelfPermission(IdentityInformationActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(IdentityInformationActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        } else {
            openAlbum();
        }
    }

    private void openAlbum() {
        // GET_CONTENT with an image MIME type lets the user pick an image from any provider; the
        // result returns with request code 200.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, 200);//打开相册
    }

    /**
     * Target file of the last camera capture, read when the request 300 result arrives.
     */
    private File outputImagepath;

    /**
     * Without external storage no output location is put on the intent and outputImagepath keeps
     * its old value, so the result handler reads that value rather than the new photo.
     */
    public void take_photo() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (ViewHolder.hasSdcard()) {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                    "yyyy_MM_dd_HH_mm_ss");
            // Names the file with a second-resolution timestamp
            // (year_month_day_hour_minute_second), so captures in different seconds get different
            // files in the storage root.
            String filename = timeStampFormat.format(new Date());
            outputImagepath = new File(Environment.getExternalStorageDirectory(),
                    filename + ".jpg");

            if (currentapiVersion < 24) {
                // 从文件中创建uri
                Uri uri = Uri.fromFile(outputImagepath);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, outputImagepath.getAbsolutePath());
                Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
        }
        startActivityForResult(intent, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (data != null) {
                // The album branch only runs when data is present; a cancelled pick returns null
                // data and does nothing. Document URIs from API 19 need the separate resolver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    handleImgeOnKitKat(data);//4.4之上的版本调用
                } else {
                    handleImageBeforeKitKat(data);//4.4之下的版本调用
                }
            }

        } else if (requestCode == 300) {
            // Reads the file chosen in take_photo(); nothing is shown when the capture was
            // cancelled or no output file was set.
            if (resultCode == RESULT_OK && outputImagepath != null) {
                displayImage(outputImagepath.getAbsolutePath());
            }
        }
    }

    /**
     * Decodes the file at imagePath, shrinks it with comp, stores it in the bitmap field and then
     * hands the path to ImgUpdateDirection. The field must be set first because that method
     * rotates and uploads the field, not a parameter.
     */
    public void displayImage(final String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                // Any failure while decoding or compressing is only logged, so nothing is uploaded
                // and the old avatar stays.
                Bitmap b = ViewHolder.adjustImage(IdentityInformationActivity.this, imagePath);
                b = comp(b);
                bitmap = b;

                ImgUpdateDirection(imagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(IdentityInformationActivity.this, "图片获取失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 调整图片质量
     */
    private Bitmap comp(Bitmap image) {
        // First JPEG-encodes at quality 100. If that exceeds 1024 KB it re-encodes at quality 50,
        // then decodes the bytes again subsampled to roughly 480x800.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode reads only the size into outWidth and
        // outHeight, and the decoder returns null without allocating pixels.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        int be = 1;
        // Example: a 1920x1080 landscape gives be = (int)(1920 / 480) = 4, about 480x270; a
        // 1080x1920 portrait gives (int)(1920 / 800) = 2, about 540x960. A square image takes
        // neither branch and keeps be = 1.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // The integer cast yields 0 for sides below the target, so be is raised back to 1, meaning
        // no subsampling.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置采样率

        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, halving the decoded memory.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;

        // A fresh stream is needed because the bounds-only decode already consumed the first one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;

    }

    //判断图片方向
    private void ImgUpdateDirection(final String mImgPath) {
        try {
            // EXIF is read from the original file path, because the re-encoded bitmap carries no
            // orientation tag.
            ExifInterface ei = new ExifInterface(mImgPath);
            Log.i("tag", "exif》》》》》》》》》》》》》》》" + ei);
            // Only 90, 180 and 270 rotations are handled; undefined, normal and mirrored
            // orientations leave the degree at 0 and the bitmap unrotated.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            int degree = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            if (degree != 0) {
                // 旋转图片
                Matrix m = new Matrix();
                m.postRotate(degree);
                // Rotation creates a new bitmap and replaces the field, so the chat avatar saved
                // later in onImageSuccess is the upright version.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
            }
            if (bitmap != null) {
                // The upload is sent with the type "png"; its response arrives in onImageSuccess,
                // which fills url and url2.
                String imgbh = ViewHolder.bitmapToBase64(bitmap);
                ((IdentityInformationPresenter) mPresenter).UpdateImage(imgbh, "png", BaseContent.getMemberid(), BaseContent.getIdCode(), true);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Before API 19 the returned URI is a plain MediaStore content URI, so it can be queried
     * directly for the file path.
     */
    private void handleImageBeforeKitKat(Intent data) {
        final String imagePath;
        try {
            Uri uri = data.getData();
            imagePath = getImagePath(uri, null);
            displayImage(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @TargetApi(19)
    private void handleImgeOnKitKat(Intent data) {
        try {
            String imagePath = null;
            Uri uri = data.getData();
            // Document URIs are resolved by provider. A media document id has the form
            // "image:1234", which becomes the selection "_id=1234" on the external images table. A
            // downloads document id is parsed as a number and appended to the public downloads
            // URI.
            if (DocumentsContract.isDocumentUri(this, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                imagePath = getImagePath(uri, null);
            }
            displayImage(imagePath == null ? uri.getPath() : imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the MediaStore DATA column (the file path) of the first row; it returns null when
     * the query yields no cursor or no rows.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Written by saveBitmap and read right after in onImageSuccess as the file for the chat
     * avatar.
     */
    File file;

    /**
     * Writes the bitmap to the same fixed file in a folder on external storage, overwriting the
     * previous one, and leaves the file field pointing at it.
     */
    public void saveBitmap(Bitmap bitmap) {
        File imgFile = new File(Environment.getExternalStorageDirectory(), "zxing_image");
        if (!imgFile.exists()) {
            imgFile.mkdir();
        }
        file = new File(imgFile, "qubulogo" + ".png");
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed separately, so a flush error is logged and does not
            // stop the close.
            if (outStream != null) {
                try {
                    outStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onImageSuccess(BaseModel<ImageEntity> model) {
        // Called once the Base64 upload succeeds. It keeps the server path for the profile update
        // and shows the returned display address in the avatar view.
        Toast("");
        ImageEntity data = model.getData();
        url = data.getImgpath();
        url2 = data.getImgrul();
        Glide.with((Context) mContext)
                .load(url2)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.camera)
                .placeholder(R.mipmap.camera)
                .into(identityInformationLogo);
        // Saves the current bitmap field to disk, then gives that file to the chat service as the
        // user's avatar.
        saveBitmap(bitmap);
        JMessageClient.updateUserAvatar(file, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {

            }
        });
    }

    private MutiDialog selectedDialog;
    private TextView selected_cancel_tv;
    private TextView selected_item02_tv;
    private TextView selected_item01_tv;

    private void initSelectedDialog() {
        // Creates the dialog only once; the item and cancel views all route their clicks to this
        // activity's onClick.
        if (selectedDialog == null) selectedDialog = new MutiDialog(mContext, this, R.layout.selected_layout);
        selected_cancel_tv = (TextView) selectedDialog.getItemView().findViewById(R.id.selected_cancel_tv);
        selected_item02_tv = (TextView) selectedDialog.getItemView().findViewById(R.id.selected_item02_tv);
        selected_item01_tv = (TextView) selectedDialog.getItemView().findViewById(R.id.selected_item01_tv);

        selected_item01_tv.setText(mContext.getResources().getString(R.string.photo_album));
        selected_item02_tv.setText(mContext.getResources().getString(R.string.photo_graph));

        selected_item01_tv.setOnClickListener(this);
        selected_item02_tv.setOnClickListener(this);
        selected_cancel_tv.setOnClickListener(this);
        // Makes the dialog span the full device width at its content height and anchors it to the
        // bottom of the screen.
        selectedDialog.setLayout(DisplayUtils.getDevWidthPixels(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
        selectedDialog.setGravity(Gravity.BOTTOM);
    }

    private void showSelectedDialog() {
        // Null checks let show and dismiss be called safely before initData has built the dialog.
        if (selectedDialog != null) selectedDialog.show();
    }

    private void dismissSelectedDialog() {
        if (selectedDialog != null) selectedDialog.dismiss();

    }
}
