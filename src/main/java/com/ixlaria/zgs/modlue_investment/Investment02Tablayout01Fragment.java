/*
 * Shows the "项目介绍" tab: a fixed image, plus a pager of material images whose URLs are packed in
 * the bean's productImageUrl and separated by ';'. initView reads the bean and creates arr.
 * iniLogic splits the URL string into arr and builds the pager. Tapping a page opens a dialog with
 * a zoomable second pager over the same arr, starting at the tapped page. Both adapters read arr
 * at call time, so they share its contents.
 */
package com.ixlaria.zgs.modlue_investment;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixlaria.zgs.mylibrary.base.BaseFragment;
import com.ixlaria.zgs.mylibrary.bean.Tab02Bean;
import com.ixlaria.zgs.mylibrary.utils.WindowUtils;
import com.ixlaria.zgs.mylibrary.widget.ZoomOutPageTransformer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.hack.HackyViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 项目介绍
 */

public class Investment02Tablayout01Fragment extends BaseFragment {
    private ImageView iv;
    private Tab02Bean.ProductBean bean;
    /**
     * Raw list of URL strings, which is why entries are read back with toString().
     */
    private ArrayList arr;
    private ViewPager pager;
    private LinearLayout ll_xmzl;

    private List<String> list;

    @Override
    protected int getLayoutId() {
        return R.layout.investment_fg02_tablayout_01;
    }

    @Override
    protected void initView(View view) {

        iv = (ImageView) view.findViewById(R.id.iv);
        pager= (ViewPager) view.findViewById(R.id.view_pager);
        ll_xmzl= (LinearLayout) view.findViewById(R.id.ll_xmzl);
        arr=new ArrayList();
        // This is the bean that Investment02Fragemt forwards from its own arguments.
        bean = getArguments().getParcelable("bean");

    }

    @Override
    protected void addViewLayout(View view) {

    }

    @Override
    protected void initData() {
        // The background is a fixed drawable and does not depend on the bean.
        iv.setBackground(ContextCompat.getDrawable(getActivity(),R.mipmap.zda_cpxpi_zliaoimg));

    }

    @Override
    protected void iniLogic() {
        // Without a URL string the material section is hidden. Parsing needs a non-empty string,
        // since the last-character check below indexes length() - 1, so an empty one is skipped too.
        if(bean.getProductImageUrl()!=null && bean.getProductImageUrl().length()>0){
         String  productImageUrl = bean.getProductImageUrl();
            int strLength = productImageUrl.length();//原字符串长度
            // position is the index where the current entry starts. It moves just past each ';'.
            int position=0;
            // 按 ";" 拆分图片地址
            for(int i=0;i<strLength;i++){
                // Each ';' ends a trimmed entry. "a.jpg; b.jpg;" gives [a.jpg, b.jpg], and the
                // empty entry of ";;" is left out.
                String substring = productImageUrl.substring(i, i + 1);
                if (";".equals(substring)){
                    String trim = productImageUrl.substring(position, i).trim();
                    if (trim.length() > 0) {
                        arr.add(trim);
                    }
                    position=i+1;
                }

            }
            // v is the last character. The outer check guarantees at least one exists.
            String v = productImageUrl.substring(productImageUrl.length() - 1, productImageUrl.length());
            // A string that does not end in ';' keeps its tail, trimmed, unless blank: "a; b" gives
            // [a, b] and "a; " gives [a].
            if(!";".equals(v) && productImageUrl.substring(position).trim().length() > 0){
                arr.add(productImageUrl.substring(position,productImageUrl.length()).trim());
            }


            ll_xmzl.setVisibility(View.VISIBLE);
            // This keeps every page alive. One entry gives 0 and an empty list gives -1, and
            // ViewPager raises any value below 1 to its default of 1.
            pager.setOffscreenPageLimit(arr.size()-1);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return arr.size();
                }
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Each page is a fresh ImageView. Picasso loads the URL in RGB_565, using 2
                    // bytes a pixel, and fit() waits for the view's size before scaling it inside
                    // the bounds.
                    ImageView iv = new ImageView(getActivity());
                    iv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    iv.setLayoutParams(params);
                    //后面是从网络请求的url地址
                    Picasso.with(getActivity()).load(arr.get(position).toString()).config(Bitmap.Config.RGB_565).fit().centerInside().into(iv);

                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is created first so the listeners below can dismiss it.
                            final AlertDialog mDialog = new AlertDialog.Builder(getActivity()).create();
                            mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            // A tap on the inflated root closes the dialog.
                            final View view = View.inflate(getActivity(), R.layout.earn_viewpager, null);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });
                            HackyViewPager pager = (HackyViewPager) view.findViewById(R.id.vp);
                            // The pager height is 1.25 times the dialog width: a screen width of
                            // 1080 gives (1080 - 48) * 1.25 = 1290.
                            pager.setLayoutParams(new AutoRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)((WindowUtils.getWidth()-48) * 1.25)));
                            pager.setAdapter(new PagerAdapter() {
                                @Override
                                public int getCount() {
                                    return arr.size();
                                }

                                @Override
                                public Object instantiateItem(final ViewGroup container, final int position) {
                                    // Each page is a layout holding the photo and a spinner. The
                                    // spinner is added last, so it is drawn on top.
                                    final AutoRelativeLayout layout = new AutoRelativeLayout(getActivity());
                                    layout.setLayoutParams(
                                            new AutoRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    final ProgressBar mProgressBar = new ProgressBar(getActivity());
                                    // A 50 dp square, centred in the page.
                                    AutoRelativeLayout.LayoutParams lp = new AutoRelativeLayout.LayoutParams(
                                            WindowUtils.dip2px(50), WindowUtils.dip2px(50));
                                    lp.addRule(AutoRelativeLayout.CENTER_IN_PARENT);
                                    mProgressBar.setLayoutParams(lp);

                                    final PhotoView photoView = new PhotoView(getActivity());
                                    // The attacher adds pinch and tap zoom to the PhotoView, and
                                    // this code reads and sets its scale.
                                    final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
                                    photoView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                                    photoView.setLayoutParams(
                                            new AutoRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    attacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener(){
                                        @Override
                                        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                                            mDialog.dismiss();
                                            return true;
                                        }

                                        @Override
                                        public boolean onDoubleTap(MotionEvent motionEvent) {
                                            if (attacher == null) return false;
                                            // An ArrayIndexOutOfBoundsException thrown while
                                            // scaling is swallowed, and the tap still counts as
                                            // handled.
                                            try {
                                                float scale = attacher.getScale();
                                                float x = motionEvent.getX();
                                                float y = motionEvent.getY();
                                                // Below medium zooms to medium, below maximum to
                                                // maximum, at the tap point. At maximum, the tap
                                                // returns to minimum.
                                                if (scale < attacher.getMediumScale()) {
                                                    attacher.setScale(attacher.getMediumScale(), x, y, true);
                                                } else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
                                                    attacher.setScale(attacher.getMaximumScale(), x, y, true);
                                                } else {
                                                    attacher.setScale(attacher.getMinimumScale(), x, y, true);
                                                }
                                            } catch (ArrayIndexOutOfBoundsException e) {
                                            }
                                            return true;
                                        }

                                        @Override
                                        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                                            return false;
                                        }
                                    });
                                    // Any ';' still inside the entry is removed before loading.
                                    String url =arr.get(position).toString();
                                    if (url==null){
                                        url="";
                                    }
                                    else if(url.contains(";")){
                                        url = url.replace(";", "");
                                    }
                                    Picasso.with(getActivity())
                                            .load(url)
                                            .config(Bitmap.Config.RGB_565)
                                            .into(photoView, new Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    // After a successful load, update() recomputes the
                                                    // zoom for the new image and the spinner is hidden.
                                                    // On error the spinner stays visible.
                                                    attacher.update();
                                                    mProgressBar.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onError() {

                                                }
                                            });
                                    layout.addView(photoView);
                                    layout.addView(mProgressBar);
                                    // instantiateItem must add its view to the container and
                                    // return it, because isViewFromObject matches pages by
                                    // identity.
                                    container.addView(layout);
                                    return layout;
                                }

                                @Override
                                public void destroyItem(ViewGroup container, int position, Object object) {
                                    // Removes the page that instantiateItem added.
                                    container.removeView((View) object);
                                }

                                @Override
                                public boolean isViewFromObject(View view, Object object) {
                                    return view == object;
                                }
                            });
                            // position is the index of the tapped page, captured from the outer
                            // instantiateItem, so the dialog opens on the same image.
                            pager.setCurrentItem(position);
                            mDialog.setView(view);

                            // The window layout is set after show(). Its width, screen width minus
                            // 48, matches the pager width used for the height above.
                            mDialog.show();
                            mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            mDialog.getWindow().setGravity(Gravity.CENTER);
                            // A touch outside the dialog cancels it.
                            mDialog.setCanceledOnTouchOutside(true);
                            //锁定屏幕大小

                            int width = WindowUtils.getWidth()-48;
                            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            mDialog.getWindow().setLayout(width, height);
                        }
                    });
                    // The page view is added to the container and returned, so isViewFromObject
                    // finds it by identity.
                    container.addView(iv);
                    return iv;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Releases the page view when the pager drops it.
                    container.removeView((View) object);

                }

                @Override
                public boolean isViewFromObject(View view, Object object) {

                    return view==object;
                }
            });
            // The first argument reverses drawing order, so ZoomOutPageTransformer runs with later
            // pages drawn first.
            pager.setPageTransformer(true,new ZoomOutPageTransformer());


        }else{
            // With no URL string, the whole material section is hidden.
            ll_xmzl.setVisibility(View.GONE);
        }

    }

    /**
     * Nothing is requested here, because the content comes from the "bean" argument.
     */
    @Override
    protected void httpRequest() {

    }
}
