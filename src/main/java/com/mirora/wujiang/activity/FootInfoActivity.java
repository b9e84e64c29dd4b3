/*
 * Shows one footprint post in detail: a header with the author, picture, text, place, counts and a
 * grid of users who liked it, then a list of comments, with a reply box below. initWidget reads
 * the post id and login token, derives layout sizes from the screen, wires up the list and then
 * fetches the post. Each fetch response is parsed into footInfoBean, which feeds the comment
 * adapter and, through setHeader, the header views. Liking, locking, unlocking, deleting,
 * reporting and commenting each send a request to the server, and on a 200 status most of them
 * fetch the post again so the screen matches the server. The reply target is kept in
 * comment_userid and status from a comment tap until the next send, and the "more" popup and the
 * share panel are built only when opened.
 */
package com.mirora.wujiang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;
import com.mirora.wujiang.adapter.BaseRecyclerAdapter;
import com.mirora.wujiang.adapter.FootInfoAdapter;
import com.mirora.wujiang.adapter.PraiseAdapter;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.divider.FootInfoDecoration;
import com.mirora.wujiang.entity.FootInfoBean;
import com.mirora.wujiang.impl.CallBack;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.ImageUtil;
import com.mirora.wujiang.utils.JsonUtils;
import com.mirora.wujiang.utils.MyTools;
import com.mirora.wujiang.view.CircleImageView;
import com.mirora.wujiang.view.ProgersssDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The activity is the click listener for the send button, the header views and every popup row,
 * and onClick tells them apart by view id.
 */
public class FootInfoActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView iv_userHead;//头像
    private ImageView iv_footInfoImage, iv_heart;//配图、点赞图标
    private EditText et_reply;
    private TextView tv_userName, tv_publishTime, tv_description, tv_praise, tv_replyCount, tv_footInfoAddress, tv_send;
    private LinearLayout ll_footInfoMore, ll_footInfoPraise;
    private ImageOptions imageOptions;
    private ImageOptions imageOptionsNormal;
    private LinearLayout ll_express;
    private RecyclerView rv_footInfo;
    private LinearLayoutManager linearLayoutManager;
    private FootInfoAdapter mAdapter;
    private LayoutInflater inflater;
    private PopupWindow pop;
    /**
     * Screen width in pixels; the post picture is stretched to this width.
     */
    private int windowWidth;
    private int windowHeight;
    /**
     * Caps the post picture at three fifths of the screen height.
     */
    private int maxHeight;
    private RelativeLayout rl_top;
    /**
     * Scroll distance, two fifths of the screen height, over which the top bar goes from
     * transparent to opaque.
     */
    private int ratioHeight;
    private ImageView iv_isSelf;//是否上锁图标
    private FootInfoBean footInfoBean;
    /**
     * Defaults to 0 when the intent carries no "id" extra.
     */
    private int id;//该条足迹id
    private PraiseAdapter praiseAdapter;
    private RecyclerView rv_praisePeople;//点赞人头像
    private ProgersssDialog progressDialog;
    /**
     * Also used as the column count of the like grid and as the divisor for its row count.
     */
    private int ONE_LINE_SHOW_NUMBER = 7;//一行显示点赞人头像数量
    /**
     * Square cell size for each liker avatar, computed once from the screen width in initWidget.
     */
    private int imageWidth;//点赞人头像宽度
    private int imageHeight;//点赞人头像高度
    /**
     * Empty means no comment row has been chosen, and addFootmarkcomment then addresses the
     * comment to the post's owner.
     */
    private String comment_userid = "";//评论者id
    /**
     * Sent as the comment's "status": 0 for a plain comment on the post, 1 after a comment row was
     * tapped to reply to its author. It is reset to 0 after a successful send.
     */
    private int status = 0;
    private person person;
    /**
     * Stays null if reading the stored person fails, and every request then sends a null token.
     */
    private String token;
    /**
     * When true, tapping the author avatar does nothing instead of opening that user's page.
     */
    private boolean isHome;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_footmarkinfo);
        MyApplication.addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        isHome = getIntent().getBooleanExtra("isHome", false);
        Dao dao = new Dao();
        // A failure to load the stored person is only logged, so the screen still opens.
        try {
            person = dao.getPerson();
            token = person.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        inflater = LayoutInflater.from(this);
        imageOptions = MyTools.xImageOptions();
        imageOptionsNormal = new ImageOptions.Builder()
                .setUseMemCache(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.loading)
                .setFailureDrawableId(R.mipmap.loading)
                .build();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        windowWidth = metrics.widthPixels;
        windowHeight = metrics.heightPixels;
        // Example: a screen 1920 px tall gives maxHeight 1152 and ratioHeight 768.
        maxHeight = windowHeight * 3 / 5;
        ratioHeight = windowHeight * 2 / 5;
        // Splits the screen width into seven cells after subtracting a 12 dp allowance per cell.
        // If MyTools.dip2px(this, 12) returns 36 on a 1080 px screen, the result is (1080 - 252) /
        // 7 = 118 px by integer division.
        imageWidth = (metrics.widthPixels - MyTools.dip2px(this, 12) * ONE_LINE_SHOW_NUMBER)
                / ONE_LINE_SHOW_NUMBER;
        imageHeight = imageWidth;

        // initView must run first, because the list and send-button fields it sets are used just
        // below.
        initView();
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_footInfo.setLayoutManager(linearLayoutManager);
        mAdapter = new FootInfoAdapter();
        rv_footInfo.setAdapter(mAdapter);

        setListener();
        // The header is not inflated here; setHeader creates it once the first response arrives,
        // because its setup reads footInfoBean.
        findOneFootmark(0);
    }

    /**
     * 点击除软键盘区域隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press that starts a gesture is checked, and the event is always passed on to
        // super so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle. A touch exactly on an edge counts as outside, because the comparisons are strict.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击在编辑框区域
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token is skipped, so a focused view with no window token leaves the keyboard
        // alone.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void setListener() {
        // Tapping a comment row turns the next send into a reply to that comment's author.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                if (data instanceof FootInfoBean.DataBean.CommentUserBean) {
                    FootInfoBean.DataBean.CommentUserBean commentUserBean = (FootInfoBean.DataBean.CommentUserBean) data;
                    comment_userid = commentUserBean.getComment_userid() + "";
                    status = 1;
                    // The hint shows whom the next send replies to; any text already typed is left
                    // as it is.
                    et_reply.setHint("回复 " + commentUserBean.getComment_username());
                }
            }
        });
        // Tapping a commenter's avatar opens that user's page, with the commenter id passed as
        // "userId".
        mAdapter.setOnItemPicClickLitener(new FootInfoAdapter.OnItemPicClickLitener() {
            @Override
            public void onItemPicClick(View view, int position, FootInfoBean.DataBean.CommentUserBean data) {
                Intent intent = new Intent(FootInfoActivity.this, FootHomeActivity.class);
                intent.putExtra("userId", data.getComment_userid());
                startActivity(intent);
            }
        });

        rv_footInfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滚动的高度
                int position = linearLayoutManager.findFirstVisibleItemPosition();
                View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
                int itemHeight = firstVisiableChildView.getHeight();
                // Treats every row above as having the first visible row's height. Example:
                // position 0 with its top at -200 gives dy 200.
                dy = (position) * itemHeight - firstVisiableChildView.getTop();
                // Maps the distance to the top bar's alpha: transparent at or above the list top,
                // fading in over ratioHeight pixels, and opaque beyond that.
                if (dy <= 0) {
                    rl_top.setBackgroundColor(Color.argb(0, 29, 30, 32));
                } else if (dy > 0 && dy <= ratioHeight) {
                    // Example: with ratioHeight 768, dy 384 gives a scale of 0.5 and an alpha of
                    // 127, because the cast truncates 127.5.
                    float scale = (float) Math.min(Math.max(dy, 0), ratioHeight) / ratioHeight;
                    float alpha = (255 * scale);
                    rl_top.setBackgroundColor(Color.argb((int) alpha, 29, 30, 32));
                } else {
                    rl_top.setBackgroundColor(Color.argb(255, 29, 30, 32));
                }
                Log.i("aaa", "dy=" + dy);
            }
        });
        // Only the send button is registered here; the header and popup listeners are attached
        // when those views are built.
        tv_send.setOnClickListener(this);
    }

    /**
     * 添加评论
     */
    private void addFootmarkcomment() {
        // Posts the typed comment for this footprint, together with the current reply target and
        // status.
        RequestParams params = new RequestParams("https://api.footmark.example/wuJiang/footmarkcomment/addFootmarkcomment");
        params.addBodyParameter("token", token);
        params.addBodyParameter("footmark_id", String.valueOf(id));
        // When no comment row was chosen, the comment goes to the post's owner, taken from the
        // last fetched data.
        if (TextUtils.isEmpty(comment_userid)) {
            comment_userid = footInfoBean.getData().getUserId() + "";
        }
        params.addBodyParameter("reply_user_id", comment_userid);
        // Sent untrimmed; onClick only checks that the trimmed text is not empty.
        params.addBodyParameter("comment", et_reply.getText().toString());
        params.addBodyParameter("status", status + "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // On 200 the post is fetched again so the new comment appears, and the reply state
                // goes back to a plain comment on the post.
                if (JsonUtils.getStatus(result).equals("200")) {
                    findOneFootmark(0);
                    et_reply.setText("");
                    comment_userid = "";
                    status = 0;
                    et_reply.setHint("评论");
                    Toast.makeText(FootInfoActivity.this, "回复成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FootInfoActivity.this, "回复失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(FootInfoActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 根据id查看足迹详细信息
     *
     * @param from 0第一次获取数据 1下拉刷新2上拉加载
     */
    private void findOneFootmark(int from) {
        // A new progress dialog is created for every fetch; onFinished dismisses whichever one the
        // field holds at that moment.
        try {
            progressDialog = new ProgersssDialog(FootInfoActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("https://api.footmark.example/wuJiang/footmark/findOneFootmarkAndroid");
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", String.valueOf(id));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("aaa", "足迹明细=" + result);
                String status = JsonUtils.getStatus(result);
                // Only statuses 200 and 400 are handled; any other status leaves the shown post
                // unchanged.
                if ("200".equals(status) || "200" == status) {
                    // The whole response replaces footInfoBean, so the header, the like state and
                    // the popup options all read this newest copy.
                    footInfoBean = new Gson().fromJson(result, FootInfoBean.class);
                    // An empty comment list leaves the adapter as it was, so comments from an
                    // earlier fetch stay on screen.
                    if (!footInfoBean.getData().getCommentUser().isEmpty()) {
                        // from 0 replaces the adapter's rows and any other value appends to them;
                        // every call in this file passes 0.
                        if (from == 0) {
                            mAdapter.notifyDatas(footInfoBean.getData().getCommentUser());
                        } else {
                            mAdapter.addDatas(footInfoBean.getData().getCommentUser());
                        }
                    }
                    // Runs even when there are no comments, so the header always shows the latest
                    // data.
                    setHeader(rv_footInfo);
                } else if ("400".equals(status) || "400" == status) {
                    // A 400 is taken to mean the footprint no longer exists, and the dialog closes
                    // the screen.
                    dialogNotHave();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpTools.showError(FootInfoActivity.this, ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            // Runs after success, error or cancel, so the dialog is dismissed in each case.
            @Override
            public void onFinished() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void setHeader(RecyclerView view) {
        // The header is inflated and wired only once; later fetches just refresh its contents.
        if (mAdapter.getHeaderView() != null) {
            showInfo();
        } else {
            View header = LayoutInflater.from(this).inflate(R.layout.fragment_footinfo, view, false);
            // initHeader must run before showInfo, because it finds the header views and creates
            // the praiseAdapter that showInfo uses.
            initHeader(header);
            showInfo();
            mAdapter.setHeaderView(header);
        }
    }

    /**
     * The last loaded post picture; configImageView reads its size from it and sharedFoot builds
     * the shared image from it.
     */
    private Drawable footImage;

    private void showInfo() {
        x.image().bind(iv_userHead, footInfoBean.getData().getUserhead(), imageOptions);
        // The picture view is resized only after the image loads, because the height depends on
        // the image's aspect ratio. A load error keeps the current size.
        x.image().bind(iv_footInfoImage, footInfoBean.getData().getUpImg(), imageOptionsNormal,
                new Callback.CommonCallback<Drawable>() {

                    @Override
                    public void onSuccess(Drawable result) {
                        footImage = result;
                        configImageView();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
        tv_userName.setText(footInfoBean.getData().getUserName());
        tv_description.setText(footInfoBean.getData().getDescription());
        tv_publishTime.setText(footInfoBean.getData().getCreateTime());
        tv_footInfoAddress.setText(footInfoBean.getData().getPlace());
        tv_praise.setText(footInfoBean.getData().getPraiseCount() + "");
        tv_replyCount.setText(footInfoBean.getData().getComment_count() + "");
//点赞人头像
        List<FootInfoBean.DataBean.PraiseUserBean> list = footInfoBean.getData().getPraiseUser();
        // The like grid is refilled on every fetch, so likes and unlikes appear at once.
        praiseAdapter.notifyList(list);
        int rowCount;//点赞人头像行数
        // Rounds the row count up: 10 likers at 7 per row give 10 / 7 + 1 = 2 rows, and 14 give
        // exactly 2.
        if (list.size() % ONE_LINE_SHOW_NUMBER == 0) {
            rowCount = list.size() / ONE_LINE_SHOW_NUMBER;
        } else {
            rowCount = list.size() / ONE_LINE_SHOW_NUMBER + 1;
        }
        ViewGroup.LayoutParams layoutParams = rv_praisePeople.getLayoutParams();
        // Adds a 6 dp gap between rows plus another 6 dp. With 118 px cells, 2 rows and 18 px per
        // 6 dp, that is 236 + 18 + 18 = 272 px. Zero likers give 0 - 18 + 18 = 0.
        layoutParams.height = imageHeight * rowCount
                + (rowCount - 1) * MyTools.dip2px(this, 6)
                + MyTools.dip2px(this, 6);
        rv_praisePeople.setLayoutParams(layoutParams);
//是否加锁
        String onlyRead = footInfoBean.getData().getOnlyRead();
        // "1" in onlyRead shows the lock icon; any other value, or null, hides it.
        if ("1".equals(onlyRead)) {
            iv_isSelf.setVisibility(View.VISIBLE);
        } else {
            iv_isSelf.setVisibility(View.GONE);
        }
//点赞
        String praiseStatus = footInfoBean.getData().getPraiseStatus();
        // The heart shows the server's like state for the current user; onClick reads the same
        // field to choose between liking and unliking.
        if ("1".equals(praiseStatus)) {
            iv_heart.setImageResource(R.mipmap.zjdianzans);
        } else {
            iv_heart.setImageResource(R.mipmap.heart);
        }
    }

    /**
     * 根据图片适配imageView大小
     */
    private void configImageView() {
        // The picture always fills the screen width and keeps its aspect ratio, up to maxHeight.
        Bitmap bitmap = ImageUtil.drawableToBitmap(footImage);
        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();
        ViewGroup.LayoutParams lp = iv_footInfoImage.getLayoutParams();
        lp.width = windowWidth;
        // Example on a 1080 px wide screen: an 800 × 600 image gives 1080 × 600 / 800 = 810 px,
        // while a 1000 × 2000 image gives 2160 px and is capped at maxHeight.
        int height = (int) (windowWidth * bmHeight / bmWidth + 0.5f);
        if (height > maxHeight) {
            lp.height = maxHeight;
        } else {
            lp.height = height;
        }
        iv_footInfoImage.setLayoutParams(lp);
        // This bitmap is used only for its dimensions and is recycled as soon as the size is set.
        bitmap.recycle();
    }

    /**
     * Called once, from setHeader, when footInfoBean is already set.
     */
    private void initHeader(View header) {
        iv_userHead = (CircleImageView) header.findViewById(R.id.iv_userHead);
        iv_isSelf = (ImageView) header.findViewById(R.id.iv_isSelf);
        iv_heart = (ImageView) header.findViewById(R.id.iv_heart);
        iv_footInfoImage = (ImageView) header.findViewById(R.id.iv_footInfoImage);
        tv_userName = (TextView) header.findViewById(R.id.tv_userName);
        tv_publishTime = (TextView) header.findViewById(R.id.tv_publishTime);
        tv_description = (TextView) header.findViewById(R.id.tv_description);
        tv_footInfoAddress = (TextView) header.findViewById(R.id.tv_footInfoAddress);
        tv_praise = (TextView) header.findViewById(R.id.tv_praise);
        tv_replyCount = (TextView) header.findViewById(R.id.tv_replyCount);
        ll_footInfoMore = (LinearLayout) header.findViewById(R.id.ll_footInfoMore);//更多
        ll_footInfoPraise = (LinearLayout) header.findViewById(R.id.ll_footInfoPraise);//赞
        rv_praisePeople = (RecyclerView) header.findViewById(R.id.rv_praisePeople);//点赞人
        // These header views send their clicks to onClick, which dispatches by view id.
        iv_userHead.setOnClickListener(this);
        ll_footInfoMore.setOnClickListener(this);
        ll_footInfoPraise.setOnClickListener(this);
        iv_footInfoImage.setOnClickListener(this);

        List<FootInfoBean.DataBean.PraiseUserBean> list = footInfoBean.getData().getPraiseUser();
        //网格布局管理
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, ONE_LINE_SHOW_NUMBER);
        rv_praisePeople.setLayoutManager(mLayoutManager);
        int rowCount;//头像行数
        if (list.size() % ONE_LINE_SHOW_NUMBER == 0) {
            rowCount = list.size() / ONE_LINE_SHOW_NUMBER;
        } else {
            rowCount = list.size() / ONE_LINE_SHOW_NUMBER + 1;
        }
        // Uses the same height rule as showInfo, applied here so the grid has its size before the
        // first layout.
        ViewGroup.LayoutParams layoutParams = rv_praisePeople.getLayoutParams();
        layoutParams.height = imageHeight * rowCount
                + (rowCount - 1) * MyTools.dip2px(this, 6)
                + MyTools.dip2px(this, 6);
        rv_praisePeople.setLayoutParams(layoutParams);
        rv_praisePeople.addItemDecoration(new FootInfoDecoration(MyTools.dip2px(this, 3)));

        // The adapter gets the cell size, so each avatar matches the width computed in initWidget.
        praiseAdapter = new PraiseAdapter(this, list, imageWidth, imageHeight);
        rv_praisePeople.setAdapter(praiseAdapter);
        // Tapping a liker's avatar opens that user's page, with their id passed as "userId".
        praiseAdapter.setOnItemPicClickLitener(new PraiseAdapter.OnItemPicClickLitener() {

            @Override
            public void onItemPicClick(View view, int position, FootInfoBean.DataBean.PraiseUserBean data) {
                Intent intent = new Intent(FootInfoActivity.this, FootHomeActivity.class);
                intent.putExtra("userId", data.getPraise_userid());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rv_footInfo = (RecyclerView) findViewById(R.id.rv_footInfo);
        ll_express = (LinearLayout) findViewById(R.id.ll_express);
        et_reply = (EditText) findViewById(R.id.et_reply);
        // Drops focus from the reply box when the screen starts.
        et_reply.clearFocus();
        tv_send = (TextView) findViewById(R.id.tv_send);
    }

    /**
     * Public with a single View parameter, the signature an XML onClick attribute needs; it closes
     * the screen.
     */
    public void Rback(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every case uses the loaded post, so clicks before the first successful fetch are
        // ignored.
        if (footInfoBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_send://回复
                // Input that is empty or only whitespace is rejected with a prompt instead of
                // being sent.
                if (TextUtils.isEmpty(et_reply.getText().toString().trim())) {
                    MyTools.showToast(this, "请输入内容");
                } else {
                    addFootmarkcomment();
                }
                break;
            // pop事件
            case R.id.ll_back:
                // Each popup row runs its action and then closes the popup; the back row and
                // cancel only close it.
                dismissPop();
                break;
            case R.id.ll_fenxiang:
                sharedFoot();//分享
                dismissPop();
                break;
            case R.id.ll_jubao:
                addBadInfo();//举报
                dismissPop();
                break;
            case R.id.ll_shanchu:
                dialogDelete();//删除
                dismissPop();
                break;
            case R.id.ll_jiesuo:
                deleteOnlyRead();//解锁
                dismissPop();
                break;
            case R.id.ll_jiasuo:
                addOnlyRead();//加锁
                dismissPop();
                break;
            case R.id.tv_quxiao:
                dismissPop();
                break;
            case R.id.iv_footInfoImage://足迹图片
                // Opens a full view of the picture, passing its URL as "imageUrl".
                Intent intent = new Intent(this, FangdaActivity.class);
                intent.putExtra("imageUrl", footInfoBean.getData().getUpImg());
                startActivity(intent);
                break;
            case R.id.iv_userHead://进入个人信息页
                // Skipped when the screen was opened with isHome true.
                if (!isHome) {
                    intent = new Intent(this, FootHomeActivity.class);
                    intent.putExtra("userId", footInfoBean.getData().getUserId());
                    startActivity(intent);
                }
                break;
            case R.id.ll_footInfoPraise://点赞
                // Toggles the like: "1" means the post is already liked, so the like is removed;
                // any other value adds one.
                String praiseStatus = footInfoBean.getData().getPraiseStatus();
                if ("1".equals(praiseStatus)) {
                    deleteFootmarkPraise();
                } else {
                    addPraise();
                }
                break;
            case R.id.ll_footInfoMore://更多
                showPop();
                break;
        }
    }

    /**
     * Cached bitmaps for sharing: the watermark resource, the post picture and the combined
     * result. They are built on the first share and kept until a successful share frees them.
     */
    private Bitmap bmWater;
    private Bitmap bmShared;
    private Bitmap waterMaskRightBottom;

    private void sharedFoot() {
        // Each bitmap is built only if its field is null, so shares after an error or a cancel
        // reuse the same images.
        if (bmWater == null) {
            bmWater = BitmapFactory.decodeResource(getResources(), R.mipmap.shuiyin);
        }
        if (bmShared == null) {
            bmShared = ImageUtil.drawableToBitmap(footImage);
        }
        if (waterMaskRightBottom == null) {
            // Combines the post bitmap with the watermark bitmap through
            // ImageUtil.createWaterMaskRightBottom; this result is the image that gets shared.
            waterMaskRightBottom = ImageUtil.createWaterMaskRightBottom(this, bmShared, bmWater, 6, 6);
        }

        // The panel offers the platforms in displaylist, in that order, and reports the outcome to
        // umShareListener.
        UMImage image = new UMImage(this, waterMaskRightBottom);
        new ShareAction(this).setDisplayList(displaylist).withMedia(image)
                .withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.mirora.wujiang")
                .setListenerList(umShareListener).open();
    }

    /**
     * 开启UM分享列表
     */
    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
            {
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.SINA,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE
            };
    /**
     * A successful share recycles and clears the three cached bitmaps, so the next share rebuilds
     * them; an error or a cancel only shows a toast and keeps the cache.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            recycleSave();
            System.gc();
            Toast.makeText(FootInfoActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(FootInfoActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(FootInfoActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    //回收bitmap
    private void recycleSave() {
        bmWater.recycle();
        bmShared.recycle();
        waterMaskRightBottom.recycle();
        // Setting the fields to null makes the null checks in sharedFoot rebuild the bitmaps,
        // instead of reusing recycled ones.
        bmWater = null;
        bmShared = null;
        waterMaskRightBottom = null;
    }

    private void dismissPop() {
        // pop is null until the popup has been shown once; after that it refers to the most recent
        // popup.
        if (pop != null) {
            pop.dismiss();
        }
    }

    /**
     * 取消点赞
     */
    private void deleteFootmarkPraise() {
        // Removes the current user's like. On 200 the post is fetched again so the heart and
        // counts update; any other status is ignored.
        RequestParams params = new RequestParams("https://api.footmark.example/wuJiang/footmark/deleteFootmarkPraise");
        params.addBodyParameter("token", token);
        // Uses footmark_id from the fetched data, not the id extra.
        params.addBodyParameter("id", String.valueOf(footInfoBean.getData().getFootmark_id()));

        HttpTools.xGet(params, new CallBack() {
            @Override
            public void callBack(String result) {
                String status = JsonUtils.getStatus(result);
                if ("200".equals(status) || "200" == status) {
                    findOneFootmark(0);
                }
            }
        });
    }

    /**
     * 添加点赞
     */
    private void addPraise() {
        // Adds a like and, like deleteFootmarkPraise, fetches again on 200.
        RequestParams params = new RequestParams("https://api.footmark.example/wuJiang/praise/addFootmarkDetailPraise");
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", String.valueOf(footInfoBean.getData().getFootmark_id()));

        HttpTools.xGet(params, new CallBack() {
            @Override
            public void callBack(String result) {
                String status = JsonUtils.getStatus(result);
                if ("200".equals(status) || "200" == status) {
                    findOneFootmark(0);
                }
            }
        });
    }

    /**
     * 加锁
     */
    private void addOnlyRead() {
        // Locks the post. On 200 it broadcasts the "foothomerefresh" action and fetches again, so
        // the lock icon and popup options update.
        RequestParams params = new RequestParams("https://api.footmark.example/wuJiang/footmark/addOnlyRead");
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", String.valueOf(footInfoBean.getData().getFootmark_id()));

        HttpTools.xGet(params, new CallBack() {
            @Override
            public void callBack(String result) {
                String status = JsonUtils.getStatus(result);
                if ("200".equals(status) || "200" == status) {
                    sendBroadcast(new Intent("com.mirora.wujiang.foothomerefresh"));
                    MyTools.showToast(FootInfoActivity.this, "设置成功");
                    findOneFootmark(0);
                } else {
                    MyTools.showToast(FootInfoActivity.this, "设置失败");
                }
            }
        });
    }

    /**
     * 解锁
     */
    private void deleteOnlyRead() {
        // Unlocks the post, with the same broadcast, toast and refetch as addOnlyRead.
        RequestParams params = new RequestParams("https://api.footmark.example/wuJiang/footmark/deleteOnlyRead");
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", String.valueOf(footInfoBean.getData().getFootmark_id()));

        HttpTools.xGet(params, new CallBack() {
            @Override
            public void callBack(String result) {
                String status = JsonUtils.getStatus(result);
                if ("200".equals(status) || "200" == status) {
                    sendBroadcast(new Intent("com.mirora.wujiang.foothomerefresh"));
                    MyTools.showToast(FootInfoActivity.this, "设置成功");
                    findOneFootmark(0);
                } else {
                    MyTools.showToast(FootInfoActivity.this, "设置失败");
                }
            }
        });
    }

    /**
     * 提示足迹已被删除
     */
    private void dialogNotHave() {
        // Not cancelable, so the only way out is the button, which closes the screen.
        new AlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("该足迹已被删除!")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .create().show();
    }

    /**
     * 删除足迹
     */
    private void dialogDelete() {
        // Deletion happens only through the positive button; the negative button just closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("确定删除该足迹？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteOne();
                    }
                })
                .create().show();
    }

    private void deleteOne() {
        // On 200 the refresh broadcast is sent and the screen closes without fetching again;
        // otherwise the screen stays and a failure toast is shown.
        RequestParams params = new RequestParams("https://api.footmark.example/wuJiang/footmark/deleteOne");
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", String.valueOf(footInfoBean.getData().getFootmark_id()));

        HttpTools.xGet(params, new CallBack() {
            @Override
            public void callBack(String result) {
                Log.i("aaa", "删除足迹=" + result);
                String status = JsonUtils.getStatus(result);
                if ("200".equals(status) || "200" == status) {
                    sendBroadcast(new Intent("com.mirora.wujiang.foothomerefresh"));
                    MyTools.showToast(FootInfoActivity.this, "删除成功");
                    finish();
                } else {
                    MyTools.showToast(FootInfoActivity.this, "删除失败");
                }
            }
        });
    }

    /**
     * 举报
     */
    private void addBadInfo() {
        // Reports the post, sending its footmark_id as "demandId"; only success is announced.
        RequestParams params = new RequestParams("https://api.footmark.example/wuJiang/demand/addBadInfo");
        params.addBodyParameter("token", token);
        params.addBodyParameter("demandId", String.valueOf(footInfoBean.getData().getFootmark_id()));

        HttpTools.xGet(params, new CallBack() {
            @Override
            public void callBack(String result) {
                String status = JsonUtils.getStatus(result);
                if ("200".equals(status) || "200" == status) {
                    MyTools.showToast(FootInfoActivity.this, "已成功收到您的举报");
                }
            }
        });
    }

    private void showPop() {
        // A new popup view is inflated each time it opens, so the visibility below always comes
        // from the current data.
        View popView = inflater.inflate(R.layout.dialog_zuji, null);
        LinearLayout ll_back = (LinearLayout) popView.findViewById(R.id.ll_back);//返回足迹墙
        LinearLayout ll_jubao = (LinearLayout) popView.findViewById(R.id.ll_jubao);//举报
        LinearLayout ll_shanchu = (LinearLayout) popView.findViewById(R.id.ll_shanchu);//删除
        LinearLayout ll_fenxiang = (LinearLayout) popView.findViewById(R.id.ll_fenxiang);//分享
        LinearLayout ll_jiesuo = (LinearLayout) popView.findViewById(R.id.ll_jiesuo);//解锁
        LinearLayout ll_jiasuo = (LinearLayout) popView.findViewById(R.id.ll_jiasuo);//加锁
        TextView tv_quxiao = (TextView) popView.findViewById(R.id.tv_quxiao);
        ll_back.setOnClickListener(this);
        ll_jubao.setOnClickListener(this);
        ll_shanchu.setOnClickListener(this);
        ll_fenxiang.setOnClickListener(this);
        ll_jiesuo.setOnClickListener(this);
        ll_jiasuo.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);

        /**
         * 1.判断是否为自己：自己 1.举报不显示  2.删除显示
         * 2.判断是否锁住：1.锁住 解锁 2.未锁住加锁
         */
        String ismine = footInfoBean.getData().getIsmine();
        String onlyRead = footInfoBean.getData().getOnlyRead();
        // When ismine is "0", report is hidden and delete is shown, along with exactly one of
        // unlock or lock according to onlyRead. Any other value shows only report. Back and cancel
        // are always shown.
        if ("0".equals(ismine)) {
            ll_jubao.setVisibility(View.GONE);
            ll_shanchu.setVisibility(View.VISIBLE);
            if ("1".equals(onlyRead)) {
                ll_jiesuo.setVisibility(View.VISIBLE);
                ll_jiasuo.setVisibility(View.GONE);
            } else {
                ll_jiesuo.setVisibility(View.GONE);
                ll_jiasuo.setVisibility(View.VISIBLE);
            }
        } else {
            ll_jubao.setVisibility(View.VISIBLE);
            ll_shanchu.setVisibility(View.GONE);
            ll_jiesuo.setVisibility(View.GONE);
            ll_jiasuo.setVisibility(View.GONE);
        }
        // Fills the screen and is focusable, so it takes the touches; the pop field keeps it for
        // dismissPop.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setContentView(popView);
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(0x0000));
        // Anchored to its own view at the bottom center.
        pop.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
