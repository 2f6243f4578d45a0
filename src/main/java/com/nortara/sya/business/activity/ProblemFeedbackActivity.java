/*
 * Collects a problem report (name, phone, ID number, text, one of four problem types and up to
 * five pictures) and posts it as a form to the feedback endpoint. Each picture passes through a
 * chain before it appears. The add button checks camera permission and opens a bottom dialog, and
 * the album or camera result arrives in onActivityResult. displayImage then shrinks the picture,
 * and ImgUpdateDirection rotates it by its EXIF orientation and uploads it as Base64 through the
 * presenter. onImageSuccess finally places it in the lowest free of five slots, together with the
 * server path it got back. The shared bitmap field carries the picture from decoding to that last
 * step, and list keeps one entry per filled slot, which onClick joins into the submitted logo
 * value.
 */
package com.nortara.sya.business.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.ruffian.library.MutiDialog;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.ImageEntity;
import com.nortara.sya.business.presenter.ProblemFeedbackPresenter;
import com.nortara.sya.business.viewinterface.ProblemFeedbackView;
import com.nortara.sya.utils.CommonJSONParser;
import com.nortara.sya.utils.DisplayUtils;
import com.nortara.sya.utils.NetRequest;
import com.nortara.sya.utils.ResourceUtil;
import com.nortara.sya.utils.ViewHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements the view interface so the presenter can report upload results back through
 * onImageSuccess. It is also the click listener for the form, the type options, the delete icons
 * and the picture chooser dialog.
 */
public class ProblemFeedbackActivity extends BaseActivity implements View.OnClickListener, ProblemFeedbackView {

    private TextView commit_tv;

    private EditText problemFeedbackName;
    private EditText problemFeedbackPhone;
    private EditText problemFeedbackIdcode;
    private ImageView problemFeedbackOneImg;
    private ImageView problemFeedbackThreeImg;
    private ImageView problemFeedbackTwoImg;
    private ImageView problemFeedbackFourImg;
    private ImageView problemFeedbackFiveImg;
    private ImageView problemFeedbackOneDelete;
    private ImageView problemFeedbackTwoDelete;
    private ImageView problemFeedbackThreeDelete;
    private ImageView problemFeedbackFourDelete;
    private ImageView problemFeedbackFiveDelete;
    /**
     * One map per filled picture slot: "number" is the slot "1" to "5" and "path" is the path the
     * server returned for the upload. Entries stay in the order they were added, not in slot
     * order, and there are never more than five.
     */
    private ArrayList<Map<String, Object>> list;

    private String[] spinnerItems;
    private TextView problemFeedbackSpinner;
    private ImageView problemFeedbackSpinnerIv;
    /**
     * Tracks whether the problem-type option panel is open, so the spinner text and its arrow can
     * toggle it.
     */
    private boolean isExpaned = false;
    private View problemFeedbackAll;
    private View problemFeedbackOne;
    private View problemFeedbackTwo;
    private View problemFeedbackThree;
    private View problemFeedbackFour;
    private EditText problemFeedbackValue;
    /**
     * Selected problem type as a string. It stays "0" until an option is tapped, and submitting is
     * refused while it is "0".
     */
    String apinner = "0";
    /**
     * Latest processed picture, held from displayImage until onImageSuccess. The slot filled on
     * upload success shows whatever this field holds when the result arrives, and deleting any
     * picture sets it to null.
     */
    Bitmap bitmap;
    private MutiDialog selectedDialog;  //选择图片/拍照
    private TextView selected_cancel_tv;
    private TextView selected_item02_tv;
    private TextView selected_item01_tv;

    @Override
    protected BasePresenter createPresenter() {
        // mPresenter is cast back to this type in ImgUpdateDirection to start the picture upload.
        return new ProblemFeedbackPresenter<>(this);
    }

    @Override
    protected String[] permissionsChecker() {
        // Declares no permissions here; the camera and storage permissions are requested on demand
        // in onClick and select_photo.
        return new String[0];
    }

    @Override
    protected void passPermissons() {
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        initTitleView(this);
        centerTitle.setText(R.string.problem_feedback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.problem_feedback_activity;
    }

    @Override
    protected void initData() {
        problemFeedbackName = findViewById(R.id.problem_feedback_name);
        problemFeedbackPhone = findViewById(R.id.problem_feedback_phone);
        problemFeedbackIdcode = findViewById(R.id.problem_feedback_idcode);
        findViewById(R.id.problem_feedback_one_lay);
        problemFeedbackOneImg = findViewById(R.id.problem_feedback_one_img);
        findViewById(R.id.problem_feedback_two_lay);
        problemFeedbackTwoImg = findViewById(R.id.problem_feedback_two_img);
        findViewById(R.id.problem_feedback_three_lay);
        problemFeedbackThreeImg = findViewById(R.id.problem_feedback_three_img);
        problemFeedbackFourImg = findViewById(R.id.problem_feedback_four_img);
        problemFeedbackFiveImg = findViewById(R.id.problem_feedback_five_img);
        ImageView problemFeedbackAddImg = findViewById(R.id.problem_feedback_add_img);
        problemFeedbackAddImg.setOnClickListener(this);
        problemFeedbackValue = (EditText) findViewById(R.id.problem_feedback_value);
        problemFeedbackOneDelete = findViewById(R.id.problem_feedback_one_delete);
        // 问题类型: "0" 未选择, "1" 解绑, "2" 解冻, "3" 其他产品, "4" 售后服务
        problemFeedbackOneDelete.setVisibility(View.INVISIBLE);
        problemFeedbackOneDelete.setOnClickListener(this);
        problemFeedbackTwoDelete = findViewById(R.id.problem_feedback_two_delete);
        problemFeedbackTwoDelete.setVisibility(View.INVISIBLE);
        problemFeedbackTwoDelete.setOnClickListener(this);
        problemFeedbackThreeDelete = findViewById(R.id.problem_feedback_three_delete);
        problemFeedbackThreeDelete.setVisibility(View.INVISIBLE);
        problemFeedbackThreeDelete.setOnClickListener(this);
        problemFeedbackFourDelete = findViewById(R.id.problem_feedback_four_delete);
        problemFeedbackFourDelete.setVisibility(View.INVISIBLE);
        problemFeedbackFourDelete.setOnClickListener(this);
        problemFeedbackFiveDelete = findViewById(R.id.problem_feedback_five_delete);
        problemFeedbackFiveDelete.setVisibility(View.INVISIBLE);
        problemFeedbackFiveDelete.setOnClickListener(this);
        list = new ArrayList<>();

        problemFeedbackSpinner = findViewById(R.id.problem_feedback_spinner);
        problemFeedbackSpinner.setOnClickListener(this);
        problemFeedbackSpinnerIv = findViewById(R.id.problem_feedback_spinner_iv);
        problemFeedbackSpinnerIv.setOnClickListener(this);
        problemFeedbackAll = findViewById(R.id.problem_feedback_all);
        problemFeedbackOne = findViewById(R.id.problem_feedback_one);
        problemFeedbackOne.setOnClickListener(this);
        problemFeedbackTwo = findViewById(R.id.problem_feedback_two);
        problemFeedbackTwo.setOnClickListener(this);
        problemFeedbackThree = findViewById(R.id.problem_feedback_three);
        problemFeedbackThree.setOnClickListener(this);
        problemFeedbackFour = findViewById(R.id.problem_feedback_four);
        problemFeedbackFour.setOnClickListener(this);

        commit_tv = findViewById(R.id.commit_tv);
        commit_tv.setOnClickListener(this);

        // Built once here so that the add button only has to show it later.
        initSelectedDialog();
    }

    @Override
    protected void showMsgToUI(String msg) {
        Toast("");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_comeback:
                finish();
                break;
            case R.id.commit_tv: // 提交
                // Checks run in this order and stop at the first failure: name, phone present and
                // exactly 11 characters, ID number present and at least 18 characters, content, a
                // chosen type, then at least one picture. Only lengths are checked, not which
                // characters were typed.
                if (problemFeedbackName.getText().toString().equals("")) {
                    showToast(ResourceUtil.getStringByid(ProblemFeedbackActivity.this, R.string.settled_in_name_hint));
                } else if (problemFeedbackPhone.getText().toString().equals("")) {
                    showToast(ResourceUtil.getStringByid(ProblemFeedbackActivity.this, R.string.mobile_hint));
                } else if (problemFeedbackPhone.getText().toString().length() != 11) {
                    showToast("手机号格式不对");

                } else if (problemFeedbackIdcode.getText().toString().equals("")) {
                    showToast(ResourceUtil.getStringByid(ProblemFeedbackActivity.this, R.string.settled_in_provincial_card_hint));
                } else if (problemFeedbackIdcode.getText().toString().length() < 18) {
                    showToast("身份证号格式不正确");
                } else if (problemFeedbackValue.getText().toString().equals("")) {
                    showToast("内容不能为空");
                } else if (apinner.equals("0")) {
                    showToast("请选择问题类型");
                } else if (list.size() == 0) {
                    showToast("请上传图片");
                } else if (apinner.equals("1") || apinner.equals("2")) {
                    if (list.size() == 0 || list.size() == 1) {
                        showToast("请上传身份证正反面");
                    } else {
                        // Pictures are joined with commas in list order, which is the order they
                        // were added rather than slot order. For example, add A and B into slots 1
                        // and 2, delete A, then add C: C takes slot 1, yet logo is sent as
                        // "pathB,pathC".
                        Map<String, String> map = new HashMap<>();
                        String photo = "";
                        if (list.size() == 1) {
                            photo += list.get(0).get("path");
                        } else if (list.size() == 2) {
                            photo += list.get(0).get("path") + "," + list.get(1).get("path");
                        } else if (list.size() == 3) {
                            photo += list.get(0).get("path") + "," + list.get(1).get("path") + "," + list.get(2).get("path");
                        } else if (list.size() == 4) {
                            photo += list.get(0).get("path") + "," + list.get(1).get("path") + "," + list.get(2).get("path") + "," + list.get(3).get("path");
                        } else if (list.size() == 5) {
                            photo += list.get(0).get("path") + "," + list.get(1).get("path") + "," + list.get(2).get("path") + "," + list.get(3).get("path") + "," + list.get(4).get("path");
                        }
                        map.put("logo", photo);
                        map.put("type", apinner);
                        map.put("idcarde", problemFeedbackIdcode.getText().toString()); //身份证号
                        map.put("memberid", BaseContent.getMemberid());    //注册用户id
                        map.put("mobile", problemFeedbackPhone.getText().toString()); //注册手机号
                        map.put("nikename", problemFeedbackName.getText().toString()); //注册姓名
                        map.put("content", problemFeedbackValue.getText().toString());
                        String url = BaseContent.problemUrl + "/api/subque";
                        // On code "1" the activity returns result code 100 to its caller and
                        // closes; any other code shows the server's msg. A null parse result
                        // leaves the screen open.
                        NetRequest.postFormRequest(url, map, new NetRequest.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) throws Exception {
                                CommonJSONParser jsonParser = new CommonJSONParser();
                                Map responseMap = jsonParser.parse(result);
                                Toast("");
                                if (responseMap != null) {
                                    // Concatenating with "" turns the value into a string for the
                                    // comparison; a missing code becomes "null" and counts as
                                    // failure.
                                    String code = responseMap.get("code") + "";
                                    if (code.equals("1")) {
                                        showToast("提交成功");
                                        Intent intent = new Intent();
                                        setResult(100, intent);
                                        finish();

                                    } else {
                                        showToast(responseMap.get("msg")+"");
                                    }

                                }


                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {
                                Toast("");
                                showToast("提交失败,服务器忙碌中..");

                            }
                        });
                    }
                } else {
                    // Same request as the branch above, built for types "3" and "4", where one
                    // picture is enough.
                    Map<String, String> map = new HashMap<>();
                    String photo = "";
                    if (list.size() == 1) {
                        photo += list.get(0).get("path");
                    } else if (list.size() == 2) {
                        photo += list.get(0).get("path") + "," + list.get(1).get("path");
                    } else if (list.size() == 3) {
                        photo += list.get(0).get("path") + "," + list.get(1).get("path") + "," + list.get(2).get("path");
                    } else if (list.size() == 4) {
                        photo += list.get(0).get("path") + "," + list.get(1).get("path") + "," + list.get(2).get("path") + "," + list.get(3).get("path");
                    } else if (list.size() == 5) {
                        photo += list.get(0).get("path") + "," + list.get(1).get("path") + "," + list.get(2).get("path") + "," + list.get(3).get("path") + "," + list.get(4).get("path");
                    }
                    map.put("logo", photo);
                    map.put("type", apinner);
                    map.put("idcarde", problemFeedbackIdcode.getText().toString()); //身份证号
                    map.put("memberid", BaseContent.getMemberid());    //注册用户id
                    map.put("mobile", problemFeedbackPhone.getText().toString()); //注册手机号
                    map.put("nikename", problemFeedbackName.getText().toString()); //注册姓名
                    map.put("content", problemFeedbackValue.getText().toString());
                    String url = BaseContent.problemUrl + "/api/subque";
                    NetRequest.postFormRequest(url, map, new NetRequest.DataCallBack() {
                        @Override
                        public void requestSuccess(String result) throws Exception {
                            CommonJSONParser jsonParser = new CommonJSONParser();
                            Map responseMap = jsonParser.parse(result);
                            Toast("");
                            if (responseMap != null) {
                                String code = responseMap.get("code") + "";
                                if (code.equals("1")) {
                                    showToast("提交成功");
                                    Intent intent = new Intent();
                                    setResult(100, intent);
                                    finish();

                                } else {
                                    showToast(responseMap.get("msg")+"");
                                }
                            }

                        }

                        @Override
                        public void requestFailure(Request request, IOException e) {
                            Toast("");
                            showToast("提交失败,服务器忙碌中..");
                        }
                    });
                }
                break;
            case R.id.problem_feedback_add_img:
                // Five is the number of slots, so with every slot filled the chooser is not
                // opened.
                if (list.size() == 5) {
                    Toast.makeText(this, "最多只能添加5张图片", Toast.LENGTH_LONG).show();
                    return;
                }
                // Camera permission must be granted before the chooser opens, even if the user
                // then picks the album. The permission request uses request code 1.
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {

                    // When the system asks for a rationale, the request is made only after the
                    // user confirms the dialog; cancelling leaves the permission ungranted.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        new AlertDialog.Builder(this).setTitle("打开拍照权限?")
                                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        ActivityCompat.requestPermissions(ProblemFeedbackActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                                    }

                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);

                    }
                } else {
                    //选择图片/拍照
                    showSelectedDialog();
                }
                break;
            case R.id.problem_feedback_spinner:
                // The text and its arrow toggle the same panel, so both cases must flip isExpaned
                // together with the visibility.
                problemFeedbackAll.setVisibility(isExpaned ? View.GONE : View.VISIBLE);
                isExpaned = !isExpaned;
                break;
            case R.id.problem_feedback_spinner_iv:
                problemFeedbackAll.setVisibility(isExpaned ? View.GONE : View.VISIBLE);
                isExpaned = !isExpaned;
                break;
            case R.id.problem_feedback_one:
                // Each option stores its type code, shows its label, and closes the panel so the
                // next spinner tap reopens it.
                apinner = "1";
                problemFeedbackSpinner.setText(ResourceUtil.getStringByid(ProblemFeedbackActivity.this, R.string.untying_hint));
                problemFeedbackAll.setVisibility(View.GONE);
                isExpaned = false;
                break;
            case R.id.problem_feedback_two:
                apinner = "2";
                problemFeedbackSpinner.setText(ResourceUtil.getStringByid(ProblemFeedbackActivity.this, R.string.thaw_hint));
                problemFeedbackAll.setVisibility(View.GONE);
                isExpaned = false;
                break;
            case R.id.problem_feedback_three:
                apinner = "3";
                problemFeedbackSpinner.setText(ResourceUtil.getStringByid(ProblemFeedbackActivity.this, R.string.other_product_hint));
                problemFeedbackAll.setVisibility(View.GONE);
                isExpaned = false;
                break;
            case R.id.problem_feedback_four:
                apinner = "4";
                problemFeedbackSpinner.setText(ResourceUtil.getStringByid(ProblemFeedbackActivity.this, R.string.post_sale_hint));
                problemFeedbackAll.setVisibility(View.GONE);
                isExpaned = false;
                break;
            case R.id.problem_feedback_one_delete:
                // Removes only the entry for this slot. The other pictures keep their slot
                // numbers, and the freed slot is filled by the next upload if it is the lowest
                // free one.
                for (int i = 0; i < list.size(); i++) {
                    if ((list.get(i).get("number") + "").equals("1")) {
                        list.remove(i);
                        bitmap = null;
                        problemFeedbackOneImg.setImageBitmap(null);
                        problemFeedbackOneDelete.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
                break;
            case R.id.problem_feedback_two_delete:
                for (int i = 0; i < list.size(); i++) {
                    if ((list.get(i).get("number") + "").equals("2")) {
                        list.remove(i);
                        bitmap = null;
                        problemFeedbackTwoImg.setImageBitmap(null);
                        problemFeedbackTwoDelete.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
                break;
            case R.id.problem_feedback_three_delete:
                for (int i = 0; i < list.size(); i++) {
                    if ((list.get(i).get("number") + "").equals("3")) {
                        list.remove(i);
                        bitmap = null;
                        problemFeedbackThreeImg.setImageBitmap(null);
                        problemFeedbackThreeDelete.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
                break;
            case R.id.problem_feedback_four_delete:
                for (int i = 0; i < list.size(); i++) {
                    if ((list.get(i).get("number") + "").equals("4")) {
                        list.remove(i);
                        bitmap = null;
                        problemFeedbackFourImg.setImageBitmap(null);
                        problemFeedbackFourDelete.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
                break;
            case R.id.problem_feedback_five_delete:
                for (int i = 0; i < list.size(); i++) {
                    if ((list.get(i).get("number") + "").equals("5")) {
                        list.remove(i);
                        bitmap = null;
                        problemFeedbackFiveImg.setImageBitmap(null);
                        problemFeedbackFiveDelete.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
                break;
            //选择图片/拍照
            case R.id.selected_cancel_tv:
                dismissSelectedDialog();
                break;
            case R.id.selected_item01_tv:       //选择图片
                // The dialog is closed right after the album or camera request is started.
                select_photo();
                dismissSelectedDialog();
                break;
            case R.id.selected_item02_tv:       //拍照
                take_photo();
                dismissSelectedDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the album request from openAlbum and 300 the camera request from take_photo. For
        // the album only the presence of data is checked; the camera result needs RESULT_OK and a
        // known output file.
        if (requestCode == 200) {
            if (data != null) {
                // API 19 and above use document-URI handling. Older versions take the older path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    handleImgeOnKitKat(data);
                } else {
                    handleImageBeforeKitKat(data);
                }
            }
        } else if (requestCode == 300) {
            if (resultCode == RESULT_OK && outputImagepath != null) {
                displayImage(outputImagepath.getAbsolutePath());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the camera output path across re-creation. The activity can be destroyed while the
        // camera app is in front, and onRestoreInstanceState then restores the path that
        // onActivityResult needs.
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
            // Only drops the reference; the bitmap is not recycled here.
            bitmap = null;
        }
    }

    //问题反馈上传图片
    public void setImageBitmap(String path, Bitmap btmp) {
        // With no pictures yet, the first one goes straight into slot 1.
        if (list.size() == 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("number", "1");
            map.put("path", path);
            problemFeedbackOneImg.setImageBitmap(btmp);
            problemFeedbackOneDelete.setVisibility(View.VISIBLE);
            list.add(map);
        } else {
            // Each slot number already in use is removed from "12345", and the first digit left is
            // the lowest free slot. For example, with slots 1 and 3 taken, su becomes "245" and
            // the new picture goes into slot 2. When all five slots are already taken, the new
            // picture is not added.
            String su = "12345";
            for (int i = 0; i < list.size(); i++) {
                su = su.replace(list.get(i).get("number") + "", "");
            }
            if (su.isEmpty()) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("number", su.substring(0, 1));
            map.put("path", path);
            // Exactly one of these tests matches the chosen digit, so their order does not change
            // the result.
            if (su.substring(0, 1).equals("2")) {
                problemFeedbackTwoImg.setImageBitmap(btmp);
                problemFeedbackTwoDelete.setVisibility(View.VISIBLE);
            } else if (su.substring(0, 1).equals("3")) {
                problemFeedbackThreeImg.setImageBitmap(btmp);
                problemFeedbackThreeDelete.setVisibility(View.VISIBLE);
            } else if (su.substring(0, 1).equals("1")) {
                problemFeedbackOneImg.setImageBitmap(btmp);
                problemFeedbackOneDelete.setVisibility(View.VISIBLE);
            } else if (su.substring(0, 1).equals("4")) {
                problemFeedbackFourImg.setImageBitmap(btmp);
                problemFeedbackFourDelete.setVisibility(View.VISIBLE);
            } else if (su.substring(0, 1).equals("5")) {
                problemFeedbackFiveImg.setImageBitmap(btmp);
                problemFeedbackFiveDelete.setVisibility(View.VISIBLE);
            }
            list.add(map);
        }
    }

    /**
     * Asks for storage permission when it is missing and stops there. The album opens only if the
     * permission is already held at the moment of the tap.
     */
    public void select_photo() {
        //在Android6.0之后，除了静态注册，我们还需要动态申请权限。
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.
                WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.
                    permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            openAlbum();
        }
    }

    private void openAlbum() {
        // GET_CONTENT with an image type lets any picker app answer. The returned URI is resolved
        // in handleImgeOnKitKat or handleImageBeforeKitKat.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, 200); // 打开相册
    }

    //拍照
    public void take_photo() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        // The output file is set only when ViewHolder.hasSdcard() is true. Otherwise the camera
        // starts without EXTRA_OUTPUT, and outputImagepath keeps its earlier value.
        if (ViewHolder.hasSdcard()) {
            // Names the file from the current time to the second, as yyyy_MM_dd_HH_mm_ss.jpg in
            // the external storage root, so two shots in the same second get the same name.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String filename = timeStampFormat.format(new Date());
            outputImagepath = new File(Environment.getExternalStorageDirectory(), filename + ".jpg");
            // Below API 24 a file URI can go straight to the camera app. From API 24 on, exposing
            // a file URI to another app throws FileUriExposedException, so a MediaStore row whose
            // DATA column points at the same file is inserted and its content URI is passed
            // instead.
            if (currentapiVersion < 24) {
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImagepath));
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, outputImagepath.getAbsolutePath());
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
        }
        startActivityForResult(getImageByCamera, 300);
    }

    /**
     * File the camera writes to. It is read when the camera result returns and kept in the saved
     * instance state.
     */
    private File outputImagepath;

    /**
     * Re-encodes a picture as JPEG and decodes it again at reduced size, to limit memory use and
     * the size of the Base64 upload.
     */
    private Bitmap comp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Quality 100 is kept unless the JPEG exceeds 1024 KB under integer division, that is at
        // least 1,049,600 bytes; in that case it is redone at quality 50.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first decode reads only the dimensions, so the sample factor can be chosen before
        // any pixels are decoded.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // The long side is compared with 480 for landscape and 800 for portrait. For example,
        // 1920x1080 gives 1920/480 = 4, and 1080x1920 gives 1920/800 = 2.4, truncated to 2. Square
        // pictures match neither test and keep a factor of 1.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;
        // RGB_565 uses two bytes per pixel and drops alpha.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // A fresh stream is needed because the first decode has already consumed the previous one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, newOpts);
    }

    /**
     * Orientation is read from the original file at photo_path, because the re-encoded bitmap from
     * comp carries no EXIF data.
     */
    private void ImgUpdateDirection(String photo_path) {
        Log.i("tag", ">>>>>>>>>>>>>开始");
        Log.i("tag", "》》》》》》》》》》》》》》》" + photo_path);

        try {
            ExifInterface exif = new ExifInterface(photo_path);
            Log.i("tag", "exif》》》》》》》》》》》》》》》" + exif);

            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            // Only the three plain rotations are handled; mirrored and undefined orientations
            // leave the picture unrotated.
            int digree = 0;
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }

            //执行旋转操作
            if (digree != 0) {
                // postRotate turns the picture clockwise by the EXIF angle. The rotated copy
                // replaces bitmap, so both the upload and the slot later filled by onImageSuccess
                // get the upright picture.
                Matrix m = new Matrix();
                m.postRotate(digree);

                //从给定位图中构建新位图
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }

            // The upload starts here. Nothing is placed in a slot until the presenter calls
            // onImageSuccess with the server path. If reading the EXIF data throws IOException, no
            // upload is made.
            if (bitmap != null) {
                //通过base64处理图片
                String ICON = ViewHolder.bitmapToBase64(bitmap);
                ((ProblemFeedbackPresenter) mPresenter).UpdateImage(ICON, "png", BaseContent.getMemberid(), BaseContent.getIdCode(), true);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Older platforms return a plain content or file URI, which is queried directly. A null path
     * then reaches displayImage and shows the failure toast.
     */
    private void handleImageBeforeKitKat(Intent data) {

        try {
            Uri uri = data.getData();
            String imagePath = getImagePath(uri, null);
            displayImage(imagePath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @TargetApi(19)
    private void handleImgeOnKitKat(Intent data) {

        try {
            String imagePath = null;
            Uri uri = data.getData();
            Log.d("uri=intent.getData :", uri + "");
            // Media-provider document ids take the form type:id; the part after the colon is used
            // as an _ID filter. Downloads-provider ids are parsed as a number and appended to the
            // public downloads URI.
            if (DocumentsContract.isDocumentUri(this, uri)) {
                // 如果是document类型的uri, 则通过document id处理
                String docId = DocumentsContract.getDocumentId(uri);
                Log.d("getDocumentId(uri) :", docId + "");
                Log.d("uri.getAuthority() :", uri.getAuthority() + "");
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String id = docId.split(":")[1]; // 解析出数字格式的id
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));

                    imagePath = getImagePath(contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // 如果是content类型的uri
                imagePath = getImagePath(uri, null);
            }
            // Falls back to the URI's own path, which covers file URIs and providers not matched
            // above. Any exception, such as a non-numeric downloads id, is only logged, and no
            // picture is shown.
            displayImage(imagePath == null ? uri.getPath() : imagePath); // 根据图片路径显示图片
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //obtain image paths
    public void displayImage(String imagePath) {

        // An empty or null path shows the failure toast instead of starting an upload.
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                // adjustImage loads the file and comp shrinks it. The result must be stored in
                // bitmap before ImgUpdateDirection runs, because that method reads the field.
                Bitmap o = ViewHolder.adjustImage(this, imagePath);
                bitmap = comp(o);
                //照片翻转
                ImgUpdateDirection(imagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_LONG).show();
        }
    }

    private String getImagePath(Uri uri, String selection) {

        String path = null;
        // Reads the DATA column of the first matching row. It returns null when the query gives no
        // cursor or no rows; callers then fall back to uri.getPath() or show the failure toast.
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    @Override
    public void onSuccess(BaseModel model) {

    }

    //上传图片结果
    @Override
    public void onImageSuccess(BaseModel<ImageEntity> model) {
        // Pairs the returned server path with the picture currently in bitmap and puts both into
        // the lowest free slot.
        setImageBitmap(model.getData().getImgpath(), bitmap);
    }

    /**
     * 初始化 选择图片/拍照 dialog
     */
    private void initSelectedDialog() {
        // The dialog is created only once. The item views, texts and listeners are looked up and
        // applied again on each call.
        if (selectedDialog == null) {
            selectedDialog = new MutiDialog(mContext, this, R.layout.selected_layout);

        }
        selected_cancel_tv = selectedDialog.getItemView().findViewById(R.id.selected_cancel_tv);
        selected_item02_tv = selectedDialog.getItemView().findViewById(R.id.selected_item02_tv);
        selected_item01_tv = selectedDialog.getItemView().findViewById(R.id.selected_item01_tv);

        selected_item01_tv.setText(mContext.getResources().getString(R.string.photo_album));
        selected_item02_tv.setText(mContext.getResources().getString(R.string.photo_graph));


        selected_item01_tv.setOnClickListener(this);
        selected_item02_tv.setOnClickListener(this);

        selected_cancel_tv.setOnClickListener(this);

        // Full device width with bottom gravity makes the chooser span the bottom edge of the
        // screen.
        int width = DisplayUtils.getDevWidthPixels(mContext);
        selectedDialog.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectedDialog.setGravity(Gravity.BOTTOM);

    }

    /**
     * The null checks let these helpers be called safely before initSelectedDialog has run.
     */
    private void showSelectedDialog() {
        if (selectedDialog != null) {
            selectedDialog.show();
        }
    }

    private void dismissSelectedDialog() {
        if (selectedDialog != null) {
            selectedDialog.dismiss();
        }
    }
}
