/*
 * Base for the app's presenters. At construction it builds a Retrofit ApiServer with a Gson
 * converter and an RxJava 2 adapter. Subclasses pass an API observable and an observer to
 * addDisposable, which runs the work on the io scheduler, delivers results on the Android main
 * thread and collects the subscription. detachView drops the view and disposes every pending
 * request.
 */
package com.nortara.sya.base.mvp;

import com.nortara.sya.api.ApiServer;
import com.nortara.sya.base.BaseContent;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the view and the ApiServer of the app's server (BaseContent.baseUrl); requests run on the
 * io scheduler and report on the main thread until detachView.
 */
public class BasePresenter<V extends BaseView> {

    protected V baseView;
    protected ApiServer apiServer;
    private CompositeDisposable compositeDisposable;

    public BasePresenter(V baseView) {
        this.baseView = baseView;
        // Each presenter gets its own OkHttp client and Retrofit instance; OkHttp retries after
        // connection failures.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        apiServer = new Retrofit.Builder()
                .baseUrl(BaseContent.baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiServer.class);
    }

    public void detachView() {
        baseView = null;
        if (compositeDisposable != null) {
            // The composite is not replaced afterwards, so a subscription added after detachView
            // is disposed as soon as it is added.
            compositeDisposable.dispose();
        }
    }

    public void addDisposable(Observable<?> observable, DisposableObserver observer) {
        // Created lazily on the first request, so detachView before any request has nothing to
        // dispose.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
