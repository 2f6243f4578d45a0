/*
 * Shows one coin trade order, loaded by the id extra through TradingDetailsPresenter, and reshapes
 * the screen by the type extra, the order status, the appeal flag and whether the logged-in member
 * is the buyer or the seller. A countdown runs on the shared static Timer: the TimerTask
 * decrements the static recLen each second and posts message 1 to InnerHandler, which formats it
 * on the main thread and can switch the order to timed out once it drops below zero. The payment
 * screenshot goes from the camera or album through onActivityResult, displayImage, comp and
 * ImgUpdateDirection to an UpdateImage request. The imgpath that request returns is sent by the
 * confirm payment button, followed by a status update to 2. Confirmations for sending candy and
 * for complaints go through ClubDeleteActivity and return to onActivityResult with result code
 * 100.
 */
package com.nortara.sya.business.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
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
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.base.BaseActivity;
import com.nortara.sya.base.BaseContent;
import com.nortara.sya.base.mvp.BaseModel;
import com.nortara.sya.base.mvp.BasePresenter;
import com.nortara.sya.business.entity.ImageEntity;
import com.nortara.sya.business.entity.TradingDetailsEntity;
import com.nortara.sya.business.presenter.TradingDetailsPresenter;
import com.nortara.sya.business.viewinterface.TradingDetailsView;
import com.nortara.sya.image.GlideImgManager;
import com.nortara.sya.utils.DateUtil;
import com.nortara.sya.utils.ViewHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for its own views and as the TradingDetailsView target; the
 * callback methods below take the responses of the requests this class sends through mPresenter.
 */
public class TradingDetailsActivity extends BaseActivity implements View.OnClickListener, TradingDetailsView {


    /**
     * Filled from the order and the counterpart's details in onSuccess; the alipay view is also
     * the source of the copy button.
     */
    private TextView tradingDetailsUnitPrice, tradingDetailsOrderNumber,
            tradingDetailsTotalAmount, tradingDetailsTime, tradingDetailsNumberDeals, tradingDetailsPayNumber,
            tradingDetailsBuySellInformation, tradingDetailsBuySellName, tradingDetailsBuySellPhone
            , tradingDetailsBuySellBank, tradingDetailsBuyCardNumber, tradingDetailsBuyAlipay, tradingDetailsTextComplaint;
    /**
     * Containers hidden for completed or appealing orders, and the screenshot container for type
     * "1" orders until payment is made.
     */
    private View tradingDetailsPaymentScreenshotsLayout, tradingDetailsCompletedLayout, tradingDetailsBottom;
    /**
     * Static so that InnerHandler, a static nested class, can update them without going through
     * its weak activity reference; each initData call rebinds them to the newest activity's views.
     */
    private static TextView tradingDetailsType, tradingDetailsTextTime, tradingDetailsText, tradingDetailsTextSend;
    /**
     * id comes from the "id" extra and goes into every presenter request; url stays null until
     * onImageSuccess stores the uploaded image path that confirm payment sends.
     */
    String id, url;
    /**
     * Static for the same reason as the text views above: InnerHandler replaces its click listener
     * when the countdown expires.
     */
    private static RoundedImageView tradingDetailsPaymentScreenshots;
    private static ImageView tradingDetailsAdd;
    /**
     * The file the camera writes into; it is kept across instance state so the request 300 result
     * can still find it after the activity is recreated.
     */
    private File outputImagepath;
    /**
     * Seconds left on the countdown, shared between the Timer thread that decrements it and the
     * main thread that displays it, hence volatile; onSuccess overwrites the initial 11 before
     * scheduling.
     */
    private static volatile int recLen = 11;
    /**
     * The last compressed and rotated image, shown in the screenshot view once the upload
     * succeeds.
     */
    Bitmap bitmap;
    /**
     * One static Timer thread is shared by every instance of this activity; each instance
     * schedules its own task on it.
     */
    static Timer timer = new Timer();
    /**
     * These four strings and time are kept after onSuccess so the complaint screen can receive
     * them; they stay empty if the details never load.
     */
    String orderno = "";
    String unitprice = "";
    String time = "";
    String allprice = "";
    String cointotal = "";
    /**
     * Created during field initialisation on the main thread, so its messages are handled on the
     * main looper where views may be touched.
     */
    private final InnerHandler handler = new InnerHandler(this);


    /**
     * Holds the activity only through a WeakReference, so a queued tick does not keep a finished
     * activity reachable.
     */
    private static class InnerHandler extends Handler {

        public final WeakReference<TradingDetailsActivity> activity;

        public InnerHandler(TradingDetailsActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A collected activity makes the message a no-op.
            TradingDetailsActivity activity = this.activity.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message 1 is the per-second tick posted by the TimerTask.
                    case 1:
                        // 处理msg
                        String time = ViewHolder.secToTime(recLen);
                        tradingDetailsTextTime.setText(time + "");
                        // Example: with recLen at 0 the tick shows the zero time, the next tick
                        // makes it -1, so the task is cancelled and the timer text is hidden.
                        if (recLen < 0) {
                            activity.task.cancel();
                            tradingDetailsTextTime.setVisibility(View.INVISIBLE);
                            // Only a countdown whose label still reads the remaining payment time
                            // locks the order; other labels, such as waiting for seller
                            // confirmation, just hide the timer.
                            if (tradingDetailsText.getText().toString().equals("剩余打款时间:")) {
                                tradingDetailsText.setText("订单已超时");
                                // Replacing the listeners stops the camera and album chooser from
                                // opening on an expired order; taps only show the timed-out toast.
                                tradingDetailsAdd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        activity.showToast("订单已超时");
                                    }
                                });
                                tradingDetailsType.setText("已超时");
                                tradingDetailsTextSend.setVisibility(View.GONE);
                                tradingDetailsPaymentScreenshots.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        activity.showToast("订单已超时");
                                    }
                                });
                            }

                        }

                }
            }
        }

    }

    /**
     * The returned presenter becomes mPresenter, which the rest of this class casts back to
     * TradingDetailsPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new TradingDetailsPresenter(this);
    }

    /**
     * Nothing is requested up front; camera and storage permissions are asked for when the user
     * taps the add button or picks the album.
     */
    @Override
    protected String[] permissionsChecker() {
        return new String[0];
    }

    @Override
    protected void forbitPermissons() {

    }

    @Override
    protected void passPermissons() {

    }

    @Override
    protected void showMsgToUI(String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.trading_details;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    /**
     * Views must be bound before the details request goes out, because onSuccess writes straight
     * into them.
     */
    @Override
    protected void initData() {

        ImageView imageView = (ImageView) findViewById(R.id.trading_details_comeback);
        imageView.setOnClickListener(this);
        tradingDetailsType = (TextView) findViewById(R.id.trading_details_type);
        tradingDetailsUnitPrice = (TextView) findViewById(R.id.trading_details_unit_price);
        tradingDetailsOrderNumber = (TextView) findViewById(R.id.trading_details_order_number);
        tradingDetailsTotalAmount = (TextView) findViewById(R.id.trading_details_total_amount);
        tradingDetailsTime = (TextView) findViewById(R.id.trading_details_time);
        tradingDetailsNumberDeals = (TextView) findViewById(R.id.trading_details_number_deals);
        tradingDetailsPayNumber = (TextView) findViewById(R.id.trading_details_pay_number);
        tradingDetailsBuySellInformation = (TextView) findViewById(R.id.trading_details_buy_sell_information);
        tradingDetailsBuySellName = (TextView) findViewById(R.id.trading_details_buy_sell_name);
        tradingDetailsBuySellPhone = (TextView) findViewById(R.id.trading_details_buy_sell_phone);
        tradingDetailsBuySellBank = (TextView) findViewById(R.id.trading_details_buy_sell_bank);
        tradingDetailsBuyCardNumber = (TextView) findViewById(R.id.trading_details_buy_card_number);
        tradingDetailsBuyAlipay = (TextView) findViewById(R.id.trading_details_buy_alipay);
        tradingDetailsPaymentScreenshotsLayout = (View) findViewById(R.id.trading_details_payment_screenshots_layout);
        tradingDetailsPaymentScreenshots = (RoundedImageView) findViewById(R.id.trading_details_payment_screenshots);
        tradingDetailsText = (TextView) findViewById(R.id.trading_details_text);
        tradingDetailsTextTime = (TextView) findViewById(R.id.trading_details_text_time);
        tradingDetailsTextComplaint = (TextView) findViewById(R.id.trading_details_text_complaint);
        tradingDetailsTextComplaint.setOnClickListener(this);
        tradingDetailsTextSend = (TextView) findViewById(R.id.trading_details_text_send);
        tradingDetailsAdd = (ImageView) findViewById(R.id.trading_details_add);
        tradingDetailsCompletedLayout = (View) findViewById(R.id.trading_details_completed_layout);
        tradingDetailsBottom = (View) findViewById(R.id.trading_details_bottom);


        // The same id is reused for the image info, status, candy and complaint requests later on.
        id = getIntent().getStringExtra("id");
        ((TradingDetailsPresenter) mPresenter).onDetailsSuccess(BaseContent.getMemberid(),
                BaseContent.getIdCode(), id,true);


        TextView trading_details_copy = (TextView) findViewById(R.id.trading_details_copy);
        trading_details_copy.setOnClickListener(this);

    }

    /**
     * 复制
     *
     * @param mContext
     * @param content
     */
    public static void CopyToClipboard(Context mContext, String content) {
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard text with content.
        clipboard.setText(content);
    }

    /**
     * Dispatches taps on the back, copy, add, complaint and screenshot views; the screenshot case
     * is only reached while the listener is this activity, which onImageSuccess sets.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trading_details_comeback:
                finish();
                break;
            case R.id.trading_details_copy:
                // The toast appears before the copy, and whatever the alipay view shows is copied,
                // including an empty string.
                showToast("复制支付宝成功");
                CopyToClipboard(this, tradingDetailsBuyAlipay.getText().toString());
                break;
            case R.id.trading_details_add:
                // Without camera permission this tap only asks for it; the chooser opens on a
                // later tap, once the check passes.
                if (ActivityCompat.checkSelfPermission(TradingDetailsActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // When the system says a rationale should be shown, a dialog is displayed
                    // first and the request is made only if the user presses ok.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(TradingDetailsActivity.this,
                            Manifest.permission.CAMERA)) {
                        // Show an explanation to the user before requesting the permission again.
                        new AlertDialog.Builder(TradingDetailsActivity.this)
                                .setTitle("title")
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Request code 1 is shared with the storage request in
                                        // select_photo.
                                        ActivityCompat.requestPermissions(TradingDetailsActivity.this,
                                                new String[]{Manifest.permission.CAMERA},
                                                1);
                                    }
                                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(TradingDetailsActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                1);
                    }
                } else {
                    // Item 0 opens the camera and item 1 the album; both results come back to
                    // onActivityResult with request codes 300 and 200.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setItems(new String[]{getResources().getString(R.string.photo_graph),
                                    getResources().getString(R.string.photo_album)},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        take_photo();
                                    } else if (which == 1) {
                                        select_photo();
                                    }
                                }
                            });
                    builder.show();
                }
                break;
            // The complaint text is first shown on a ClubDeleteActivity confirmation screen; only
            // result code 100 for request 100 goes on to ComplaintActivity.
            case R.id.trading_details_text_complaint:// 投诉
                Intent i = new Intent(TradingDetailsActivity.this, ClubDeleteActivity.class);
                // Notice explaining when an appeal is allowed and that both accounts are frozen
                // during it.
                i.putExtra("TITLE_KEY", "交易过程中,订单一旦匹配无法取消交易，只有在买家上传虚假截图，卖家未收到款的情况之下才可以提起申诉。申诉双方账号都会被冻结，卖家联系客服介入处理。或者在APP提交问题反馈。卖家收到款的情况下申述属于恶意申述，将永久冻结账号！");
                startActivityForResult(i, 100);
                break;
            // Lets the user replace an uploaded screenshot with a new camera or album image,
            // without a permission check.
            case R.id.trading_details_payment_screenshots:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(new String[]{getResources().getString(R.string.photo_graph),
                                getResources().getString(R.string.photo_album)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    take_photo();
                                } else if (which == 1) {
                                    select_photo();
                                }
                            }
                        });
                builder.show();
            default:
                break;
        }
    }

    /**
     * Fills the shared fields, then picks a layout from the type extra, the status and whether the
     * member id matches the buyer or the seller; later checks in each branch overwrite labels and
     * visibility set by earlier ones.
     */
    @Override
    public void onSuccess(BaseModel<TradingDetailsEntity> respose) {
        TradingDetailsEntity dataDTO = respose.getData();
        // When the response has no data the screen keeps its empty layout.
        if (dataDTO != null) {

            TradingDetailsEntity.CoinorderBean coinorder = dataDTO.getCoinorder();
            // These hour counts arrive as strings and are parsed inside the countdown blocks,
            // where a non-numeric value is caught and leaves the timer text unset.
            String coinsale_paytimehour = coinorder.getCoinsale_paytimehour();
            String coinsale_sendcoinhour = coinorder.getCoinsale_sendcoinhour();


            // Appending "" turns each value into text, so a null value displays as the word null.
            allprice = coinorder.getPricetotal() + "";
            tradingDetailsTotalAmount.setText(allprice);
            unitprice = coinorder.getUnitprice() + "";
            tradingDetailsUnitPrice.setText(unitprice);
            orderno = coinorder.getOrderno() + "";
            tradingDetailsOrderNumber.setText(orderno);
            try {

                // A failure to format addtime is only printed, leaving time empty for the
                // complaint screen.
                time = DateUtil.longToString(coinorder.getAddtime(), "yyyy-MM-dd HH:mm");
                tradingDetailsTime.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cointotal = coinorder.getCointotal() + "";
            tradingDetailsNumberDeals.setText(cointotal);
            tradingDetailsPayNumber.setText(coinorder.getTradenumber() + "");


//            status 订单状态：1已下单，待付款；2已付款，待确认；3已完成（已打币）；4已取消
            if (coinorder.getStatus() == 1) {// 未付款
                // Status 1 means placed and awaiting payment, 2 paid and awaiting confirmation, 3
                // completed with coins sent, 4 cancelled; any other code leaves the label as it
                // was.
                tradingDetailsType.setText("未付款");
            } else if (coinorder.getStatus() == 2) {//代确认
                tradingDetailsType.setText("已付款");
            } else if (coinorder.getStatus() == 3) {//已完成
                tradingDetailsType.setText("已付币");
            } else if (coinorder.getStatus() == 4) {//已取消
                tradingDetailsType.setText("已取消");
            }
            // Only one of these is shown: the details of whichever side the current member is not.
            TradingDetailsEntity.BuyerBean buyer = dataDTO.getBuyer();
            TradingDetailsEntity.SellerBean seller = dataDTO.getSeller();
            // Type "2" holds the payment upload flow with the confirm payment button, type "1" the
            // send candy flow; any other type leaves only the shared fields filled.
            if (getIntent().getStringExtra("type").equals("2")) {
                // Default header, replaced by the buyer header further down when the member turns
                // out to be the seller.
                tradingDetailsBuySellInformation.setText("卖家信息");
                // 未付款
                if (coinorder.getStatus() == 1) {
                    // An unpaid order shows the action button and the add button and hides the
                    // complaint link.
                    tradingDetailsTextSend.setVisibility(View.VISIBLE);
                    tradingDetailsTextComplaint.setVisibility(View.GONE);
                    tradingDetailsType.setText("未付款");
                    tradingDetailsAdd.setVisibility(View.VISIBLE);


                    // Member ids are compared as strings, so the numeric buyer id is converted
                    // with "" first.
                    if (BaseContent.getMemberid().equals(buyer.getId() + "")) {
                        tradingDetailsBuySellName.setText(seller.getTruename() + "");
                        tradingDetailsBuySellPhone.setText(seller.getMobile());
                        // Blank, null and the literal text null all show as an empty bank name;
                        // the card number below follows the same rule.
                        if (seller.getBankname() != null && !seller.getBankname().equals("") && !seller.getBankname().equals("null")) {
                            tradingDetailsBuySellBank.setText(seller.getBankname() + "");
                        } else {
                            tradingDetailsBuySellBank.setText("");
                        }
                        if (seller.getBankaccount() != null && !seller.getBankaccount().equals("") && !seller.getBankaccount().equals("null")) {
                            tradingDetailsBuyCardNumber.setText(seller.getBankaccount() + "");
                        } else {
                            tradingDetailsBuyCardNumber.setText("");
                        }
                        tradingDetailsBuyAlipay.setText(seller.getAlipay() + "");
                        // This exact label is what InnerHandler checks to decide whether expiry
                        // locks the order.
                        tradingDetailsText.setText("剩余打款时间:");
                        try {
                            long l = System.currentTimeMillis();
                            // Elapsed whole seconds since updatetime, which is taken to be in
                            // milliseconds like currentTimeMillis.
                            long time = (l - coinorder.getUpdatetime()) / 1000;
                            // Remaining seconds equal the payment window in seconds minus the
                            // elapsed time; example: paytimehour "2" with 1800 seconds elapsed
                            // gives 7200 - 1800 = 5400, and an overdue order gives a negative
                            // value that expires on the first tick.
                            int time1 = (int) ((Integer.parseInt(coinsale_paytimehour) * 60 * 60) - time);

                            String times = ViewHolder.secToTime(time1);

                            // recLen is set before scheduling so the first tick, one second later,
                            // counts down from this value.
                            recLen = time1;
                            timer.schedule(task, 1000, 1000);
                            tradingDetailsTextTime.setText(times);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (BaseContent.getMemberid().equals(seller.getId() + "")) {
                        tradingDetailsBuySellInformation.setText("买家信息");
                        tradingDetailsBuySellName.setText(buyer.getTruename() + "");
                        tradingDetailsBuySellPhone.setText(buyer.getMobile());
                        tradingDetailsBuySellBank.setText(buyer.getBankname() + "");
                        tradingDetailsBuyCardNumber.setText(buyer.getBankaccount() + "");
                        tradingDetailsBuyAlipay.setText(buyer.getAlipay() + "");

                        // The seller gets the same payment window countdown as the buyer.
                        tradingDetailsText.setText("剩余打款时间:");
                        try {
                            long l = System.currentTimeMillis();
                            long time = (l - coinorder.getUpdatetime()) / 1000;
                            int time1 = (int) ((Integer.parseInt(coinsale_paytimehour) * 60 * 60) - time);

                            String times = ViewHolder.secToTime(time1);
                            recLen = time1;
                            timer.schedule(task, 1000, 1000);
                            tradingDetailsTextTime.setText(times);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Applies whichever side matched: the main button becomes confirm payment and
                    // sends the stored url, which is still null if no image upload has succeeded.
                    tradingDetailsTextComplaint.setVisibility(View.GONE);
                    tradingDetailsTextSend.setText("确认支付");
                    tradingDetailsTextSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            (((TradingDetailsPresenter) mPresenter)).UpdateInfoImage(url, BaseContent.getMemberid(),
                                    BaseContent.getIdCode(), id,true);
                        }
                    });
                    tradingDetailsAdd.setVisibility(View.VISIBLE);

                    // The screenshot stays hidden until onImageSuccess shows the uploaded image;
                    // the add button routes to onClick for the camera or album chooser.
                    tradingDetailsPaymentScreenshots.setVisibility(View.INVISIBLE);
                    tradingDetailsAdd.setOnClickListener(this);
                    // The prompt screen opens each time an unpaid type "2" order loads.
                    startActivity(new Intent(this, WarmPromptActivity.class));

                }
                // Paid and awaiting confirmation: the side-specific block starts a payment window
                // countdown, then the shared part below replaces the label and the window.
                if (coinorder.getStatus() == 2) {// 代确认
                    if (BaseContent.getMemberid().equals(buyer.getId() + "")) {
                        tradingDetailsBuySellName.setText(seller.getTruename() + "");
                        tradingDetailsBuySellPhone.setText(seller.getMobile());
                        tradingDetailsBuySellBank.setText(seller.getBankname() + "");
                        tradingDetailsBuyCardNumber.setText(seller.getBankaccount() + "");
                        tradingDetailsBuyAlipay.setText(seller.getAlipay() + "");
                        tradingDetailsText.setText("剩余打款时间:");
                        try {
                            long l = System.currentTimeMillis();
                            long time = (l - coinorder.getUpdatetime()) / 1000;
                            int time1 = (int) ((Integer.parseInt(coinsale_paytimehour) * 60 * 60) - time);
                            String times = ViewHolder.secToTime(time1);
                            recLen = time1;
                            timer.schedule(task, 1000, 1000);
                            tradingDetailsTextTime.setText(times);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (BaseContent.getMemberid().equals(seller.getId() + "")) {
                        // Seller side: shows the buyer's details under the buyer header.
                        tradingDetailsBuySellInformation.setText("买家信息");
                        tradingDetailsBuySellName.setText(buyer.getTruename() + "");
                        tradingDetailsBuySellPhone.setText(buyer.getMobile());
                        tradingDetailsBuySellBank.setText(buyer.getBankname() + "");
                        tradingDetailsBuyCardNumber.setText(buyer.getBankaccount() + "");
                        tradingDetailsBuyAlipay.setText(buyer.getAlipay() + "");
                        tradingDetailsText.setText("剩余打款时间:");
                        try {
                            long l = System.currentTimeMillis();
                            long time = (l - coinorder.getUpdatetime()) / 1000;
                            int time1 = (int) ((Integer.parseInt(coinsale_paytimehour) * 60 * 60) - time);

                            String times = ViewHolder.secToTime(time1);
                            recLen = time1;
                            timer.schedule(task, 1000, 1000);
                            tradingDetailsTextTime.setText(times);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Replacing the label means expiry of this countdown only hides the timer and
                    // does not lock the order.
                    tradingDetailsText.setText("等待卖家确认:");
                    tradingDetailsType.setText("已付款");
                    tradingDetailsTextSend.setVisibility(View.GONE);
                    tradingDetailsAdd.setVisibility(View.GONE);

                    try {
                        long l = System.currentTimeMillis();
                        long time = (l - coinorder.getUpdatetime()) / 1000;
                        // Uses the send-coin window instead of the payment window; because the
                        // task reads recLen, the running countdown continues from this value.
                        int time1 = (int) ((Integer.parseInt(coinsale_sendcoinhour) * 60 * 60) - time);
                        String times = ViewHolder.secToTime(time1);

                        recLen = time1;
                        timer.schedule(task, 1000, 1000);
                        tradingDetailsTextTime.setText(times);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tradingDetailsTextComplaint.setVisibility(View.GONE);
                    tradingDetailsPaymentScreenshots.setVisibility(View.VISIBLE);
                    // Tapping the screenshot opens it full size in ProbleamFeedBackImgActivity
                    // instead of the upload chooser.
                    tradingDetailsPaymentScreenshots.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(TradingDetailsActivity.this, ProbleamFeedBackImgActivity.class);
                            i.putExtra("path", coinorder.getTradescreenshot());
                            startActivity(i);
                        }
                    });
                    // Loads the screenshot recorded on the order, cropped to fill the rounded
                    // view.
                    GlideImgManager.loadImage(this, coinorder.getTradescreenshot()
                            , "centerCrop", tradingDetailsPaymentScreenshots);
                }
                // A completed order hides the completed layout and all bottom actions.
                if (coinorder.getStatus() == 3) {// 已完成
                    tradingDetailsType.setText("已完成");
                    tradingDetailsCompletedLayout.setVisibility(View.GONE);
                    tradingDetailsBottom.setVisibility(View.GONE);
                }
                // Checked after the completed status, so an order with appealstatus 1 reads under
                // appeal even when completed.
                if (coinorder.getAppealstatus() == 1) {
                    tradingDetailsType.setText("申诉中");
                    tradingDetailsBottom.setVisibility(View.GONE);
                }

            } else if (getIntent().getStringExtra("type").equals("1")) {
                // Starts from the unpaid look with the actions and the screenshot area hidden; the
                // status checks below reveal them.
                tradingDetailsType.setText("未付款");
                tradingDetailsTextSend.setVisibility(View.GONE);
                tradingDetailsTextComplaint.setVisibility(View.GONE);
                tradingDetailsPaymentScreenshotsLayout.setVisibility(View.GONE);
                // When the member is the buyer, the seller's details are shown, with a payment
                // window countdown.
                if (BaseContent.getMemberid().equals(buyer.getId() + "")) {
                    tradingDetailsBuySellInformation.setText("买家信息");
                    tradingDetailsBuySellName.setText(seller.getTruename() + "");
                    tradingDetailsBuySellPhone.setText(seller.getMobile());
                    tradingDetailsBuySellBank.setText(seller.getBankname() + "");
                    tradingDetailsBuyCardNumber.setText(seller.getBankaccount() + "");
                    tradingDetailsBuyAlipay.setText(seller.getAlipay() + "");
                    tradingDetailsText.setText("剩余打款时间:");
                    try {
                        long l = System.currentTimeMillis();
                        long time = (l - coinorder.getUpdatetime()) / 1000;
                        int time1 = (int) ((Integer.parseInt(coinsale_paytimehour) * 60 * 60) - time);
                        String times = ViewHolder.secToTime(time1);
                        recLen = time1;
                        timer.schedule(task, 1000, 1000);
                        tradingDetailsTextTime.setText(times);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (BaseContent.getMemberid().equals(seller.getId() + "")) {
                    // When the member is the seller, the buyer's details are shown with the same
                    // countdown.
                    tradingDetailsBuySellInformation.setText("买家信息");
                    tradingDetailsBuySellName.setText(buyer.getTruename() + "");
                    tradingDetailsBuySellPhone.setText(buyer.getMobile());
                    tradingDetailsBuySellBank.setText(buyer.getBankname() + "");
                    tradingDetailsBuyCardNumber.setText(buyer.getBankaccount() + "");
                    tradingDetailsBuyAlipay.setText(buyer.getAlipay() + "");
                    tradingDetailsText.setText("剩余打款时间:");
                    try {
                        long l = System.currentTimeMillis();
                        long time = (l - coinorder.getUpdatetime()) / 1000;
                        int time1 = (int) ((Integer.parseInt(coinsale_paytimehour) * 60 * 60) - time);
                        String times = ViewHolder.secToTime(time1);
                        recLen = time1;
                        timer.schedule(task, 1000, 1000);
                        tradingDetailsTextTime.setText(times);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // A paid order shows the buyer's screenshot, the complaint link and a send candy
                // button, which asks for confirmation through request 99.
                if (coinorder.getStatus() == 2) {// 代确认
                    tradingDetailsType.setText("已付款");
                    tradingDetailsPaymentScreenshotsLayout.setVisibility(View.VISIBLE);
                    tradingDetailsText.setText("等待确认:");
                    tradingDetailsTextSend.setText("发送糖果");
                    tradingDetailsTextSend.setVisibility(View.VISIBLE);
                    tradingDetailsTextSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(TradingDetailsActivity.this, ClubDeleteActivity.class);
                            i.putExtra("TITLE_KEY", "确定发送糖果吗?");
                            // Result code 100 for request 99 makes onActivityResult submit status
                            // 3 through onSumbitCandy.
                            startActivityForResult(i, 99);
                        }
                    });
                    tradingDetailsTextComplaint.setVisibility(View.VISIBLE);
                    GlideImgManager.loadImage(this, coinorder.getTradescreenshot()
                            , "centerCrop", tradingDetailsPaymentScreenshots);
                    tradingDetailsPaymentScreenshots.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(TradingDetailsActivity.this, ProbleamFeedBackImgActivity.class);
                            i.putExtra("path", coinorder.getTradescreenshot());
                            startActivity(i);
                        }
                    });
                    // The label is reset to the remaining payment time, so expiry of this
                    // send-coin countdown locks the screenshot and add buttons through
                    // InnerHandler.
                    tradingDetailsText.setText("剩余打款时间:");
                    try {
                        long l = System.currentTimeMillis();
                        long time = (l - coinorder.getUpdatetime()) / 1000;
                        int time1 = (int) ((Integer.parseInt(coinsale_sendcoinhour) * 60 * 60) - time);
                        String times = ViewHolder.secToTime(time1);
                        recLen = time1;
                        timer.schedule(task, 1000, 1000);
                        tradingDetailsTextTime.setText(times);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Appeal hides the bottom actions in this branch as well.
                if (coinorder.getAppealstatus() == 1) {
                    tradingDetailsType.setText("申诉中");
                    tradingDetailsBottom.setVisibility(View.GONE);

                }
                // Checked after the appeal flag here, so a completed order reads completed even
                // while appealstatus is 1.
                if (coinorder.getStatus() == 3) {// 已完成
                    tradingDetailsType.setText("已完成");
                    tradingDetailsCompletedLayout.setVisibility(View.GONE);
                    tradingDetailsBottom.setVisibility(View.GONE);

                }


            }


        }


    }


    /**
     * No action is taken on the status update response.
     */
    @Override
    public void onUpdateStatus(BaseModel response) {

    }

    /**
     * Runs after the upload started in ImgUpdateDirection succeeds: shows the locally prepared
     * bitmap, stores the server path for confirm payment and hides the add button.
     */
    @Override
    public void onImageSuccess(BaseModel<ImageEntity> response) {

        tradingDetailsPaymentScreenshots.setImageBitmap(bitmap);
        tradingDetailsPaymentScreenshots.setVisibility(View.VISIBLE);
        // Routing taps back to onClick lets the user choose another image, which uploads again and
        // replaces url.
        tradingDetailsPaymentScreenshots.setOnClickListener(this);
        url = response.getData().getImgpath();
        tradingDetailsAdd.setVisibility(View.GONE);
    }

    /**
     * Runs after confirm payment is accepted: hides the actions, marks the order paid and sends a
     * status update to 2 with the last flag false.
     */
    @Override
    public void onImageInfoSuccess(BaseModel response) {
        tradingDetailsBottom.setVisibility(View.GONE);
        tradingDetailsType.setText("已付款");
        ((TradingDetailsPresenter) mPresenter).UpdateStatus("2", BaseContent.getMemberid(),
                BaseContent.getIdCode(), id,false);
        // An empty listener makes later taps on the screenshot do nothing.
        tradingDetailsPaymentScreenshots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Runs after the candy submission: the order is shown as completed and its actions are hidden.
     */
    @Override
    public void onCanyd(BaseModel response) {
        tradingDetailsType.setText("已完成");
        tradingDetailsCompletedLayout.setVisibility(View.GONE);
        tradingDetailsBottom.setVisibility(View.GONE);
    }

    /**
     * The album opens only when storage permission is already granted; otherwise this call just
     * requests it with code 1.
     */
    public void select_photo() {
        if (ContextCompat.checkSelfPermission(TradingDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(TradingDetailsActivity.this, new String[]{Manifest.permission.
                    WRITE_EXTERNAL_STORAGE}, 1);

        } else {
            openAlbum();
        }

    }

    /**
     * Any image type is accepted; the result arrives as request 200.
     */
    private void openAlbum() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    /**
     * The photo file is named from the current time with the yyyy_MM_dd_HH_mm_ss pattern at the
     * storage root, so two shots in the same second share a name.
     */
    public void take_photo() {
        int apiVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        // 判断存储卡是否可以用，可用进行存储
        if (ViewHolder.hasSdcard()) {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String filename = timeStampFormat.format(new Date());
            outputImagepath = new File(Environment.getExternalStorageDirectory(), filename + ".jpg");

            // Below API 24 a file Uri is passed directly; from API 24 on a MediaStore row holding
            // the file path provides a content Uri, because file Uris may not leave the app there.
            if (apiVersion < 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImagepath));// 拍照后照片的存放目录
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, outputImagepath.getAbsolutePath());
                Uri uri = TradingDetailsActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
        }
        // Without a storage card the camera is started with no output location, and
        // outputImagepath keeps its previous value.
        startActivityForResult(intent, 300);
    }

    /**
     * Request codes: 99 confirm sending candy, 100 confirm complaint, 200 album, 300 camera.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 100 from the confirmation screen is the only one that proceeds.
        if (requestCode == 99 && resultCode == 100) {
            ((TradingDetailsPresenter) mPresenter).onSumbitCandy("3",
                    BaseContent.getMemberid(), BaseContent.getIdCode(), id,true);
        }
        // Passes the order id and the fields saved in onSuccess to the complaint screen.
        if (requestCode == 100 && resultCode == 100) {
            Intent i = new Intent(TradingDetailsActivity.this, ComplaintActivity.class);
            i.putExtra("id", id);
            i.putExtra("orderno", orderno);
            i.putExtra("unitprice", unitprice);
            i.putExtra("time", time);
            i.putExtra("allprice", allprice);
            i.putExtra("cointotal", cointotal);
            startActivity(i);
        }
        // The album result is used whenever data is present, without checking the result code.
        if (requestCode == 200) {// 相册
            if (data != null) {
                // From KitKat on the picker may return document Uris, which need the extra lookup
                // in handleImgeOnKitKat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //如果手机系统的Android版本大于4.4
                    handleImgeOnKitKat(data);
                } else {
                    //如果系统版本不高于4.4
                    handleImageBeforeKitKat(data);
                }
            }
        } else if (requestCode == 300 && resultCode == RESULT_OK && outputImagepath != null) {// 拍照

            // The camera wrote straight into outputImagepath, so its path is used directly.
            displayImage(outputImagepath.getAbsolutePath());
        }


    }


    /**
     * An empty path shows a failure toast; otherwise the image is adjusted, compressed, rotated
     * and uploaded, with any exception only printed.
     */
    public void displayImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                Bitmap bm = ViewHolder.adjustImage(this, imagePath);
                bitmap = comp(bm);
                ImgUpdateDirection(imagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Re-encodes as JPEG, reads the size, then decodes again with a sample size chosen so the long
     * side fits roughly 480 wide or 800 tall, using RGB_565 for half the memory of ARGB_8888.
     */
    private Bitmap comp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Example: a 2,000,000-byte JPEG is 1953 KB, above 1024, so it is encoded again at quality
        // 50.
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and the returned bitmap
        // is null.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;//这里设置高度为800f 
        float ww = 480f;//这里设置宽度为480f 
        //缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可 
        int be = 1;//be=1表示不缩放 
        // Example: 1920 x 1080 is wider than 480, so be = (int)(1920 / 480) = 4 and the decode
        // yields 480 x 270; a square image matches neither branch and keeps be at 1.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放 
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放 
            be = (int) (newOpts.outHeight / hh);
        }
        // Protects against a zero sample size, although both branches already yield at least 1.
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例 
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;//降低图片从ARGB888到RGB565 
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了 
        isBm = new ByteArrayInputStream(baos.toByteArray());
        // A new stream is needed because the bounds pass consumed the first one.
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * Reads the EXIF orientation from the file path, turns the bitmap upright, then uploads it as
     * Base64 through UpdateImage; the response arrives in onImageSuccess.
     */
    private void ImgUpdateDirection(String path) {
        Log.i("tag", ">>>>>>>>>>>>>开始");
        Log.i("tag", "》》》》》》》》》》》》》》》" + path);
        ExifInterface exif = null;//这里的path是图片的地址
        try {
            exif = new ExifInterface(path);
            Log.i("tag", "exif》》》》》》》》》》》》》》》" + exif);
            int angle = 0;
            // Missing or other orientation values leave the angle at 0, so the bitmap is used as
            // is.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }
            Matrix mat = new Matrix();
            mat.postRotate(angle);
            // createBitmap with filtering true applies the rotation; for 90 and 270 degrees width
            // and height swap.
            if (angle != 0) {
                // 下面的方法主要作用是把图片转一个角度，也可以放大缩小等
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                        .getHeight(), mat, true);
            }

            // A failed decode leaves bitmap null, and then no upload is sent.
            if (bitmap != null) {
                String s = ViewHolder.bitmapToBase64(bitmap);
                ((TradingDetailsPresenter) mPresenter).UpdateImage(s, "png",
                        BaseContent.getMemberid(), BaseContent.getIdCode(),true);
            }


        } catch (IOException e) {
            // When the EXIF data cannot be read, the image is neither rotated nor uploaded.
            e.printStackTrace();
        }

    }

    /**
     * Before KitKat the returned Uri can be queried directly for its file path.
     */
    private void handleImageBeforeKitKat(Intent data) {
        //如果是4.4之前直接获取uri

        try {
            Uri uri = data.getData();
            String imagePath = getImagePath(uri, null);
            displayImage(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves document Uris to file paths: media documents by the id after the colon, downloads
     * by the numeric document id, plain content Uris by direct query, and anything else falls back
     * to the Uri's own path.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImgeOnKitKat(Intent data) {

        try {
            Uri uri = data.getData();
            Log.d("uri=intent.getData :", uri + "");
            String imagePath = null;
            if (DocumentsContract.isDocumentUri(this, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                Log.d("getDocumentId(uri) :", DocumentsContract.getDocumentId(uri) + "");
                Log.d("uri.getAuthority() :", uri.getAuthority() + "");
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Example: a document id of image:42 gives the id 42 and the selection _id=42.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    Uri contentUri = ContentUris.withAppendedId(Uri
                            .parse("content://downloads/public_downloads"), Long.valueOf(docId));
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
     * Returns the DATA column of the first matching row, or null when there is no cursor or no
     * rows; the cursor is always closed when one is returned.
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
     * Only the camera file path is saved, so a camera result that arrives after recreation can
     * still be displayed.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outputImagepath != null) {
            outState.putString("outputImagepath", outputImagepath.getAbsolutePath());
        }
    }

    /**
     * A missing key leaves outputImagepath null, and then the camera result is ignored.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("outputImagepath");
        if (path != null) {
            outputImagepath = new File(path);
        }
    }

    /**
     * Cancelling the task stops the ticks on the shared Timer, and clearing the handler drops
     * ticks already queued, so neither reaches the views after destruction.
     */
    @Override
    protected void onDestroy() {
        task.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /* 定时器 * 需要使用到Handler来刷新UI * */

    TimerTask task = new TimerTask() {

        // Runs once a second on the Timer thread; it only decrements recLen and posts message 1,
        // leaving all view changes to InnerHandler on the main thread.
        @Override
        public void run() {

            recLen--;
            Message message = new Message();
            message.what = 1;
            // 需要做的事:发送消息
            handler.sendMessage(message);
        }
    };


}
