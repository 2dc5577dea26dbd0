/*
 * A ViewPager that displays one reader page image, acting as its own Universal Image Loader target
 * (ImageAware) and loading listener. Loading start installs a one-page placeholder adapter,
 * failure installs a one-page retry adapter, and each delivered bitmap goes through
 * SetImageAsyncTask. That task decides off the UI thread whether to split a wide bitmap into two
 * halves, then shows the result through ImagePageAdapter backed by the shared weakHashMap.
 * refreshCut later splits or re-merges that same map, and touch overrides decide whether this
 * pager or its parent consumes horizontal drags.
 */
package com.cy.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.android.R;
import com.cy.android.util.ReaderUtil;
import com.cy.android.util.SharedPreferencesUtil;
import com.cy.android.util.UmengUtil;
import com.cy.android.util.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ortiz.touch.TouchImageView;

import java.util.WeakHashMap;

public class PicassoViewPager extends DeViewPager implements ImageLoadingListener,ImageAware{
    private ImagePageAdapter imagePageAdapter;
    private PlaceHolderPageAdapter placeHolderPageAdapter;
    private  String url;
    private  boolean l2r = true;
    private  int current = 0;
    private  int position = 0;
    private  int count = 0;
    private  boolean cut = true;
    /**
     * Set to true when the shown image is split into two halves and false when it is shown whole;
     * read through hasDivided().
     */
    private  boolean double_image = false;
    private  boolean is_white_bg = false;
    public boolean loadFailed = false;
    private String hand;
    float mLastMotionX;
    float mInitialMotionX;
    private int mActivePointerId = -1;
    private DisplayImageOptions displayImageOptions;
    private boolean collected = false;
    private ReadControl readControl;

    public void setDevice_h(int device_h) {
        this.device_h = device_h;
    }

    private int device_h;

    public void setIs_white_bg(boolean is_white_bg) {
        this.is_white_bg = is_white_bg;
    }

    public void setReadControl(ReadControl readControl) {
        this.readControl = readControl;
    }

    public void setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
        this.displayImageOptions = displayImageOptions;
    }

    public boolean hasDivided() {
        return double_image;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }
    public boolean isCut(){
        return cut;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHand(String hand){
        this.hand = hand;
    }

    public void setL2r(boolean l2r) {
        this.l2r = l2r;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    public int getPosition(){
        return position;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getComic_id() {
        return comic_id;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    private int comic_id;
    private String section_id;

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }


    public PicassoViewPager(Context context) {
        this(context,null);
    }
    public PicassoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Runs the normal dispatch, swallowing IllegalArgumentException from the superclass; only when
     * the event was handled does it tell the parent whether it may intercept the drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try{
            ret = super.dispatchTouchEvent(ev);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        if(ret){
            final int action = ev.getAction();
            switch (action){
                case MotionEvent.ACTION_DOWN:
                    // mLastMotionX is not updated on ACTION_MOVE, so xDiff below is always
                    // measured from the touch-down point.
                    mLastMotionX = mInitialMotionX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float x = ev.getX();
                    float xDiff = x - mLastMotionX;
                    PagerAdapter pagerAdapter = getAdapter();
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    if(null != pagerAdapter && null != viewGroup) {
                        // A rightward drag keeps the gesture here only when an earlier item
                        // exists, e.g. item 1 of two halves; on item 0 the parent may take it.
                        if(xDiff > 0){
                            //向右
                            if(getCurrentItem() > 0  && pagerAdapter.getCount() > 1){
                                    viewGroup.requestDisallowInterceptTouchEvent(true);
                            }else{
                                viewGroup.requestDisallowInterceptTouchEvent(false);
                            }
                        }else{
                            //向左
                            if(getCurrentItem() == 0 && pagerAdapter.getCount() > 1 ) {
                                    viewGroup.requestDisallowInterceptTouchEvent(true);
                            }else{
                                viewGroup.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    break;
            }
        }
        return ret;
    }


    /**
     * Returns true only for moderately wide images: a 1400x1000 bitmap gives 1.4 and is split,
     * while 1000x1000 (1.0) and 1600x1000 (1.6) are shown whole; a zero width or height yields
     * false.
     */
    public boolean needCut(Bitmap bitmap){
        if(bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0){
            return false;
        }
        float rate = (bitmap.getWidth() * 1.0F / bitmap.getHeight()) * 1.0F;
        return rate > 1.1 && rate <= 1.5;
    }
    /**
     * Fills bitmaps with two halves under keys 0 and 1, ordered by isL2R() and isJp; on
     * OutOfMemoryError or any exception the map is left empty.
     */
    public void  ImageCrop(Bitmap bitmap,boolean isJp,boolean l2r,WeakHashMap<Integer,Bitmap> bitmaps) {
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        try {
            bitmaps.clear();
            // The half shown first is the right half when reading left-to-right with hand "1", or
            // right-to-left otherwise; every other case shows the left half first.
            if(isL2R()){
                if(isJp){
                    rightHalfFirst(bitmaps,bitmap,w,h);
                }else{
                    leftHalfFirst(bitmaps,bitmap,w,h);
                }
            }else{
                if(isJp){
                    leftHalfFirst(bitmaps,bitmap,w,h);
                }else{
                    rightHalfFirst(bitmaps,bitmap,w,h);
                }
            }
        } catch (OutOfMemoryError e) {
            bitmaps.clear();
            e.printStackTrace();
        }catch (Exception e1){

            bitmaps.clear();
            e1.printStackTrace();
        }
    }

    /**
     * Joins two halves side by side into a bitmap as wide as both, as tall as bitmap1 and in
     * bitmap1's config; returns null if either input is null.
     */
    public Bitmap  ImageMerge(Bitmap bitmap1, Bitmap bitmap2,boolean isJp,boolean l2r) {
        Bitmap bitmap = null;
        if(bitmap1 != null && bitmap2 != null) {
            bitmap = Bitmap.createBitmap(bitmap1.getWidth() + bitmap2.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
            Canvas canvas = new Canvas(bitmap);
            // Each branch draws the halves in the reverse of the order ImageCrop stored them, e.g.
            // left-to-right with hand "1" stores the right half at key 0, so bitmap2 (left half)
            // is drawn at x 0 and bitmap1 after it, restoring the original layout.
            if(l2r) {
                if(isJp) {
                    canvas.drawBitmap(bitmap2, 0.0F, 0.0F, (Paint)null);
                    canvas.drawBitmap(bitmap1, (float)bitmap2.getWidth(), 0.0F, (Paint)null);
                }else{
                    canvas.drawBitmap(bitmap1, 0.0F, 0.0F, (Paint)null);
                    canvas.drawBitmap(bitmap2, (float)bitmap1.getWidth(), 0.0F, (Paint)null);
                }
            }else{
                if(isJp){
                    canvas.drawBitmap(bitmap1,0.0F,0.0F,(Paint)null);
                    canvas.drawBitmap(bitmap2,(float)bitmap1.getWidth(),0.0F,(Paint)null);
                }else {
                    canvas.drawBitmap(bitmap2, 0.0F, 0.0F, (Paint) null);
                    canvas.drawBitmap(bitmap1, (float) bitmap2.getWidth(), 0.0F, (Paint) null);
                }
            }
        }

        return bitmap;
    }
    // left half first, then right half
    public void leftHalfFirst(WeakHashMap<Integer,Bitmap> bitmaps,Bitmap bitmap,int w ,int h){
        // Both halves use w / 2, so with an odd width such as 1401 each half is 700 px wide and
        // the last column falls in neither.
        bitmaps.put(0,Bitmap.createBitmap(bitmap, 0, 0, w / 2, h));
        bitmaps.put(1,Bitmap.createBitmap(bitmap, w / 2, 0, w / 2, h));
    }
    // right half first, then left half
    public void rightHalfFirst(WeakHashMap<Integer,Bitmap> bitmaps,Bitmap bitmap,int w ,int h){
        bitmaps.put(0,Bitmap.createBitmap(bitmap, w / 2, 0, w / 2, h));
        bitmaps.put(1,Bitmap.createBitmap(bitmap, 0, 0, w / 2, h));
    }
    /**
     * Shared page store read by ImagePageAdapter; keys 0 and 1 come from the Integer cache, which
     * keeps them reachable, so entries stay until cleared.
     */
    final WeakHashMap<Integer,Bitmap> weakHashMap = new WeakHashMap<Integer,Bitmap>();
    /**
     * Empties the shared map and notifies the image adapter, so its count drops to zero.
     */
    public  void destroyBitmaps(){
            if(weakHashMap != null){
                weakHashMap.clear();
            }
        if(imagePageAdapter != null){
            imagePageAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Hand value "1" selects the alternate half order used by ImageCrop and ImageMerge.
     */
    private boolean isJP(){
        if("1".equals(hand)){
            return true;
        }else{
            return false;
        }
    }
    private boolean isL2R(){
        return l2r;
    }
    /**
     * Converts the pager position to the displayed page index; right-to-left reading counts from
     * the end, e.g. count 20, position 3 gives 16.
     */
    private int getRealPage(){
        if(!isL2R()) {
            return count - 1 - position;
        }else{
            return position;
        }
    }
    /**
     * For a TouchImageView, asks whether the image itself can still pan in the drag direction, so
     * a zoomed image is panned before the pager changes item.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {

            boolean f = ((TouchImageView) v).canScrollHorizontallyFroyo(-dx);
            return f;

        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
    /**
     * Exceptions from the superclass while intercepting are treated as not intercepting.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        boolean ret = false;
        try {
            ret = super.onInterceptTouchEvent(ev);
        }catch (IllegalArgumentException e){
            ret = false;
        }catch (ArrayIndexOutOfBoundsException e1){
            ret = false;
        }
        return ret;
    }
    /**
     * Exceptions from the superclass while handling the touch are treated as not handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev){
        boolean ret = false;
        try {
            ret = super.onTouchEvent(ev);
        }catch (IllegalArgumentException e){
            ret = false;
        }catch (ArrayIndexOutOfBoundsException e1){
            ret = false;
        }
        return ret;
    }

    /**
     * Each new load clears the failure flag and shows a placeholder carrying the 1-based page
     * number until a bitmap arrives.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        loadFailed = false;
        placeHolderPageAdapter = new PlaceHolderPageAdapter(getRealPage());
        setAdapter(placeHolderPageAdapter);
    }

    /**
     * Marks the failure, reports it, and swaps in a retry page for the same page number.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        loadFailed = true;
        // A failure in the reporting call is ignored so that the retry page still appears.
        try {
            UmengUtil.readerLoadImageFailed(getContext(),false,imageUri,"",getRealPage(),failReason);
        }catch (Exception e){
        }
        FailedPageAdapter failedPageAdapter = new FailedPageAdapter(getRealPage());
        failedPageAdapter.setPicassoViewPager(this);
        setAdapter(failedPageAdapter);
    }

    /**
     * The bitmap itself arrives through setImageBitmap; here only the item index set through
     * setCurrent is restored.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        setCurrentItem(current);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    /**
     * Tells the loader to scale the image to fit inside the target size.
     */
    @Override
    public ViewScaleType getScaleType() {
        return ViewScaleType.FIT_INSIDE;
    }

    /**
     * No wrapped view exists, because the pager itself is the display target.
     */
    @Override
    public View getWrappedView() {
        return null;
    }

    @Override
    public void onLoadingCompleteFrom(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom) {
    }

    @Override
    public void onLoadingFailedFrom(String imageUri, View view, FailReason failReason, LoadedFrom loadedFrom) {
    }
   /**
    * Once set, isCollected reports true from then on; nothing in this class resets it.
    */
   public void setCollected(){
        collected = true;
   }
    @Override
    public boolean isCollected() {
        return collected;
    }

    /**
     * The loader uses this id to match load tasks to targets, so it is based on this instance's
     * hash.
     */
    @Override
    public int getId() {
        return super.hashCode();
    }

    /**
     * Drawables are not displayed; returning false reports the image as not set.
     */
    @Override
    public boolean setImageDrawable(Drawable drawable) {
        return false;
    }

    /**
     * Hands the bitmap to a background split task; while an earlier task is still running the new
     * bitmap is not processed, though true is still returned for any non-null bitmap.
     */
    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        boolean ret = false;
        if(bitmap != null){
            if(imageAsyncTask == null){
                imageAsyncTask = new SetImageAsyncTask();
                imageAsyncTask.execute(bitmap);
            }else if(imageAsyncTask.getStatus() == AsyncTask.Status.FINISHED){
                imageAsyncTask = new SetImageAsyncTask();
                imageAsyncTask.execute(bitmap);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Cancels an unfinished task and drops the reference in both cases, so a later setImageBitmap
     * starts a fresh task.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(imageAsyncTask != null && imageAsyncTask.getStatus() != AsyncTask.Status.FINISHED){
            imageAsyncTask.cancel(true);
            imageAsyncTask = null;
        }else{
            imageAsyncTask = null;
        }
    }
    SetImageAsyncTask imageAsyncTask;

    /**
     * Decides in the background whether to split a delivered bitmap, then publishes the pages on
     * the UI thread.
     */
    class SetImageAsyncTask extends AsyncTask<Bitmap,Integer,WeakHashMap<Integer,Bitmap>>{
        /**
         * Remembers whether this run split the image, for the one-time hint shown after
         * publishing.
         */
        private boolean real_cut = false;
        @Override
        protected WeakHashMap<Integer, Bitmap> doInBackground(Bitmap... params) {
            WeakHashMap<Integer,Bitmap> map = new WeakHashMap<Integer, Bitmap>();
            // A split needs both the width-to-height rule and the user's cut setting; otherwise
            // the bitmap becomes the single page at key 0.
            if (needCut(params[0]) && cut) {
                real_cut = true;
                double_image = true;
                ImageCrop(params[0], isJP(), isL2R(), map);
            }else{
                double_image = false;
                map.put(0,params[0]);
            }
            return map;
        }

        @Override
        protected void onPostExecute(WeakHashMap<Integer, Bitmap> result) {
            super.onPostExecute(result);
            // The first result creates the image adapter; later results reuse the same shared map
            // and notify, reattaching the same adapter instance if another adapter replaced it.
            if(imagePageAdapter == null) {
                weakHashMap.clear();
                weakHashMap.putAll(result);
                imagePageAdapter = new ImagePageAdapter(weakHashMap);
                setAdapter(imagePageAdapter);
            }else {
                weakHashMap.clear();
                weakHashMap.putAll(result);
                imagePageAdapter.notifyDataSetChanged();
                if(getAdapter() != imagePageAdapter) {
                    setAdapter(imagePageAdapter);
                }
            }
            // goto_position comes from updatePosition and defaults to 0, the first half or the
            // whole image.
            setCurrentItem(goto_position);
            if(real_cut){
                // The hint appears only the first time a split happens; the preference flag then
                // stays true and suppresses it.
                boolean read_divide = SharedPreferencesUtil.getBoolean(getContext(),"first_read_divide_key");
                if(!read_divide){
                    SharedPreferencesUtil.putBoolean(getContext(),"first_read_divide_key",true);
                    if(readControl != null){
                        readControl.showToastFromRead(R.string.read_first_divide_hint);
                    }
                }
            }
        }
    }

    private int goto_position = 0;

    public void updatePosition(int position) {
        goto_position = position;
    }


    /**
     * Toggles between split and whole display of the current image; a request made while a
     * previous toggle is still running is dropped.
     */
    public void refreshCut(boolean longPressed) {
        if (cutImageAsyncTask == null){
            cutImageAsyncTask = new RefreshCutImageAsyncTask(longPressed);
            cutImageAsyncTask.execute();
        }else if(cutImageAsyncTask.getStatus() == AsyncTask.Status.FINISHED){
            cutImageAsyncTask = new RefreshCutImageAsyncTask(longPressed);
            cutImageAsyncTask.execute();
        }
    }
RefreshCutImageAsyncTask cutImageAsyncTask;
    /**
     * Rebuilds the shared map: a single page is split when allowed, two pages are merged back into
     * one.
     */
    class RefreshCutImageAsyncTask extends AsyncTask<Integer,Integer,WeakHashMap<Integer,Bitmap>>{
     private boolean longPressed = false;
     public RefreshCutImageAsyncTask(boolean longPressed){
         this.longPressed = longPressed;
     }

      /**
       * Starts true and is lowered only when a single stored bitmap fails needCut; the merge
       * branch leaves it true.
       */
      private boolean canCut = true;
        @Override
        protected WeakHashMap<Integer, Bitmap> doInBackground(Integer... params) {
            WeakHashMap<Integer, Bitmap> map = new WeakHashMap<Integer, Bitmap>();

            // An empty map takes this branch too: bitmap is null, canCut stays true, and the
            // result map stays empty.
            if(weakHashMap.size() <= 1){
                Bitmap bitmap = weakHashMap.get(0);
                if(bitmap != null){
                    canCut = needCut(bitmap);
                }
                // Unlike the first load, cut is checked here too, so a disabled setting keeps the
                // image whole even if it is wide enough.
                if (canCut && cut) {
                    double_image = true;
                    if(bitmap != null) {
                        ImageCrop(bitmap, isJP(), isL2R(), map);
                    }
                }else{
                    double_image = false;
                    map.clear();
                    map.put(0,bitmap);
                }
            }else{
                // Keys 0 and 1 hold the halves in the order ImageCrop stored them, which
                // ImageMerge reverses.
                Bitmap bitmap1 = weakHashMap.get(0);
                Bitmap bitmap2 = weakHashMap.get(1);
                Bitmap bitmap = ImageMerge(bitmap1,bitmap2,isJP(),isL2R());
                // If the merge returns null, the result map is empty.
                if(bitmap != null) {
                    map.clear();
                    map.put(0, bitmap);
                }

            }

            return map;
        }

        /**
         * Always installs a new adapter on the shared map and returns to item 0, then may show a
         * toast chosen by canCut.
         */
        @Override
        protected void onPostExecute(WeakHashMap<Integer, Bitmap> result) {
            super.onPostExecute(result);
                weakHashMap.clear();
                weakHashMap.putAll(result);
                imagePageAdapter = new ImagePageAdapter(weakHashMap);
                setAdapter(imagePageAdapter);
            setCurrentItem(0);
            // For a long press the toast appears only when the image cannot be split; otherwise a
            // toast is shown whenever a controller is set.
            if(longPressed){
                if(!canCut){
                    if(readControl != null){
                        readControl.showToastFromRead(canCut ? R.string.read_divide_hint:R.string.read_undivide_hint);
                    }
                }
            }else{
                if(readControl != null){
                    readControl.showToastFromRead(canCut ? R.string.read_divide_hint:R.string.read_undivide_hint);
                }
            }
        }
    }

    /**
     * Shows one zoomable page per entry of the shared map, so its count is 1 for a whole image and
     * 2 for halves.
     */
    public class ImagePageAdapter extends PagerAdapter {
        private final WeakHashMap<Integer,Bitmap> weakHashMap;
        /**
         * Flipped false by startUpdate and true by finishUpdate, so getFinished reports whether
         * the pager's last update pass has completed.
         */
        private boolean finished = false;
        public ImagePageAdapter(WeakHashMap<Integer,Bitmap> hashMap){
            this.weakHashMap = hashMap;
        }

        public boolean getFinished() {
            return finished;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
            finished = false;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            finished = true;
        }

        @Override
        public int getCount() {
            return weakHashMap.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new TouchImageView is built for every instantiation; a long press on it asks the
            // controller to toggle split display.
            TouchImageView iv = new TouchImageView(getContext());
            iv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(readControl != null){
                        readControl.toggleDouble(PicassoViewPager.this);
                    }
                    return true;
                }
            });
            iv.setDevice_h(device_h);
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setReadControl(readControl);
            // A position whose bitmap is missing yields an empty image view that still gets the
            // reader background.
            if(weakHashMap != null) {
                Bitmap bitmap = weakHashMap.get(position);
                if(bitmap != null){
                    iv.setImageBitmap(bitmap);
                }
            }
            ReaderUtil.updateReaderBg(iv,is_white_bg);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        /**
         * Walks this pager's children and detaches each TouchImageView's drawable and controller.
         */
        public void clear(){
            for(int i = 0;i < getChildCount();i ++){
                View view = getChildAt(i);
                if(view instanceof TouchImageView) {
                    ((TouchImageView) view).setImageDrawable(null);
                    ((TouchImageView) view).setReadControl(null);
                }
            }
        }

    }
    /**
     * Single-page adapter shown while an image loads, with a progress bar and the page number.
     */
    public class PlaceHolderPageAdapter extends PagerAdapter{
        private int pageNumber = 0;
        private boolean finished = false;
        /**
         * Stores the page as 1-based for display, e.g. real page 16 is shown as 17.
         */
        public PlaceHolderPageAdapter(int pageNumber){
            this.pageNumber = pageNumber + 1;
        }

        public boolean getFinished() {
            return finished;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
            finished = false;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            finished = true;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ReadRelativeLayout v = (ReadRelativeLayout) ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_item,null,false);
            v.setReadControl(readControl);
            // The refresh button is hidden here and the progress bar shown; the failure adapter
            // does the opposite.
            v.findViewById(R.id.refresh).setVisibility(GONE);
            v.findViewById(R.id.progressbar).setVisibility(VISIBLE);
            TextView tv = (TextView) v.findViewById(R.id.place_holder);
            tv.setText(String.valueOf(pageNumber));
            ReaderUtil.updateTextViewTextColor(tv,is_white_bg);
            ReaderUtil.updateReaderBg(v,is_white_bg);
            container.addView(v);
            return v;
        }

        /**
         * Detaches the controller from the layout before removing it from the container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ReadRelativeLayout layout = (ReadRelativeLayout)object;
            if(layout != null) {
                layout.setReadControl(null);
            }
            container.removeView((View) object);
        }
    }
    /**
     * Single-page adapter shown after a failed load, offering a refresh button that restarts the
     * load for this pager.
     */
    public class FailedPageAdapter extends PagerAdapter {
        private String error;
        private int pageNumber;
        private PicassoViewPager picassoViewPager;
        private boolean finished = false;


        /**
         * Stores the page as 1-based for display, matching the placeholder adapter.
         */
        public FailedPageAdapter(int pageNumber) {
            this.pageNumber = pageNumber + 1;
        }

        public void setPicassoViewPager(PicassoViewPager picassoViewPager) {
            this.picassoViewPager = picassoViewPager;
        }

        public void setError(String error) {
            this.error = error;
        }

        public boolean getFinished() {
            return finished;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
            finished = false;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            finished = true;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ReadRelativeLayout v = (ReadRelativeLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_item, null, false);
            v.setReadControl(readControl);
            v.findViewById(R.id.progressbar).setVisibility(GONE);
            View button = v.findViewById(R.id.refresh);
            // On touch-down the parent is told not to intercept and the click fires at once;
            // returning true consumes every event, so the click listener runs on press rather than
            // release.
            button.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        v.performClick();
                    }
                    return true;
                }
            });
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UmengUtil.readerReload(getContext(), comic_id, section_id, getPosition());
                    }catch (Exception e){

                    }
                    // Restarts the load of url with this pager as both display target and
                    // listener, so the normal start, fail or complete flow repeats.
                    ViewUtils.displayImage(ImageLoader.getInstance(), url, picassoViewPager, displayImageOptions, picassoViewPager);
                }
            });
            TextView tv = (TextView) v.findViewById(R.id.place_holder);
            tv.setText(String.valueOf(pageNumber));
            ReaderUtil.updateTextViewTextColor(tv,is_white_bg);
            TextView tv_hint = (TextView) v.findViewById(R.id.hint);

            tv_hint.setText("小提示：点击屏幕中间可以显示菜单哦");

            ReaderUtil.updateTextViewTextColor(tv_hint,is_white_bg);
            ReaderUtil.updateReaderBg(v,is_white_bg);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
