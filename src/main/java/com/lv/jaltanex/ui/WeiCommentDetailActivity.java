/*
 * Shows one comment's reply thread. It loads replies page by page and lets the user like the top
 * comment, reply to it or to a listed reply, and open a delete or report screen for a reply.
 * Starting a refresh requests page 1, whose response fills the header from the grandpa comment and
 * replaces the adapter data; later pages are appended. Sending a reply resets to page 1 and
 * reloads, and sets clickAnswer so that page-1 response posts a WeiAnswerSucessEvent. The fields
 * isFace, clickItem, commentId and name are shared by the input listeners and decide whether the
 * emoji board or the keyboard shows and which comment a reply targets.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.WeiCommentDetailAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.WeiCommonCommonEntity;
import com.lv.jaltanex.entity.WeiCommonDetailEntity;
import com.lv.jaltanex.event.WeiAnswerSucessEvent;
import com.lv.jaltanex.event.WeiCommentDeleteAnswerEvent;
import com.lv.jaltanex.event.WeiZanClickEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.widget.emoji.widget.EmojiBoard;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.jaltanex.common.util.KeyboardUtil;
import com.jaltanex.common.util.StringUtils;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeiCommentDetailActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_zan)
    ImageView ivZan;
    @BindView(R.id.tv_zan_number)
    TextView tvZanNumber;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ci_user_photo)
    CircleImageView ciUserPhoto;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.fv_face)
    EmojiBoard fvFace;
    @BindView(R.id.ll_top_item)
    LinearLayout llTopItem;


    private Unbinder unbinder;
    /**
     * Page number sent with each load; it is reset to 1 on refresh or after a reply, incremented
     * on load-more, and stepped back on a failed load.
     */
    private int page = 1;
    private int pageSize = 20;
    private String id;//发布微页的Id
    private boolean haveZan;//是否有点赞
    /**
     * True while the emoji board is showing instead of the soft keyboard; every path that hides
     * the board also resets this and the face icon.
     */
    private Boolean isFace = false;
    private String context = "";//输入的内容
    private int thumbNumber;//点赞的数量
    private String name = "";//评论者的名字，用于回复评论
    private int deleteItem = 0;//删除的评论的position
    /**
     * When true, saveComment sends commentId as parentId; otherwise it sends a single space, which
     * replies to the top comment.
     */
    private boolean clickItem = false;//是否点击item去输入评论
    private String commentId = "";//评论Id
    private WeiCommentDetailAdapter adapter;
    /**
     * Set after a reply succeeds so the next page-1 response posts a WeiAnswerSucessEvent of type
     * 1 carrying the first reply.
     */
    private boolean clickAnswer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_wei_detail);
        // Binding must come before initUi and initEvent because both use the bound views; the bus
        // registration must come before any event can be delivered here.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).keyboardEnable(true).init();

        initUi();
        initEvent();
    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            // Without the "ID" extra, id stays null and is sent as publishId and commentId in
            // every request.
            id = getIntent().getStringExtra("ID");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WeiCommentDetailActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);
        adapter = new WeiCommentDetailAdapter();
        rvContent.setAdapter(adapter);

    }

    private void initEvent() {
        fvFace.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String itemEmoji) {
                if (itemEmoji.equals("/DEL")) {//点的删除按钮
                    // "/DEL" sends a backspace key to the field, which deletes the character
                    // before the cursor as the keyboard would.
                    etComment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    etComment.getText().insert(etComment.getSelectionStart(), itemEmoji);//点得其它
                }
            }
        });
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is cached in context, so whitespace-only input counts as empty
                // both for the send button look and for saveComment.
                context = etComment.getText().toString().trim();
                setSendState();
            }
        });
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll-state change collapses input: it hides the emoji board, discards the
                // draft and points the reply back at the top comment.
                fvFace.setVisibility(View.GONE);
                isFace = false;

                etComment.setText("");
                clickItem = false;
                etComment.setHint("回复" + name + ":");
                etComment.setCursorVisible(false);
                ivFace.setImageResource(R.drawable.ic_input_face);
                KeyboardUtil.hideSoftInput(WeiCommentDetailActivity.this);
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is skipped and adapter data is read at position - 1; for example, a
                // tap at position 3 targets reply index 2.
                if (position == 0) {
                    return;
                }
                clickItem = true;
                commentId = adapter.getDatas().get(position - 1).getMicroCommentFather().getId();
                etComment.setHint("回复" + adapter.getDatas().get(position - 1).getMicroCommentFather().getName() + ":");
                fvFace.setVisibility(View.GONE);
                isFace = false;
                ivFace.setImageResource(R.drawable.ic_input_face);
                KeyboardUtil.showSoftInput(etComment);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position == 0) {
                    return false;
                }
                if (UserUtil.isLogin()) {
                    // Matches the logged-in user's phone against the reply author's phone; only on
                    // a match is deleteItem recorded, and mode 2 is passed to the delete screen
                    // instead of 1.
                    if (UserUtil.getUser().getPhone().equals(adapter.getDatas().get(position - 1).getMicroCommentFather().getPhone())) {//是否是自己的评论
                        deleteItem = position - 1;
                        UiHelp.showWeiCommentDeleteActivity(WeiCommentDetailActivity.this, 2, adapter.getDatas().get(position - 1).getMicroCommentFather().getId());
                    } else {
                        UiHelp.showWeiCommentDeleteActivity(WeiCommentDetailActivity.this, 1, adapter.getDatas().get(position - 1).getMicroCommentFather().getId());
                    }
                } else {
                    UiHelp.showLoginWithPhoneActivity(WeiCommentDetailActivity.this);
                }
                return true;
            }
        });
        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickZan();
            }
        });
        llTopItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header clears the item target, so the next reply goes to the top
                // comment under its author's name.
                clickItem = false;
                etComment.setHint("回复" + name + ":");
                KeyboardUtil.showSoftInput(etComment);
            }
        });
        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Load-more increments the page before requesting; onError decrements it again so
                // a failed page is retried on the next load-more.
                page++;
                loadData();
            }
        });
        etComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                etComment.setCursorVisible(true);
                fvFace.setVisibility(View.GONE);
                isFace = false;
                KeyboardUtil.showSoftInput(etComment);
                ivFace.setImageResource(R.drawable.ic_input_face);
                // Returns false so the EditText still receives the touch and places the cursor.
                return false;
            }
        });
        // Requests the first refresh at the end of setup, after the loading listener is set.
        rvContent.refreshData();

    }

    /**
     * 点赞
     */
    private void clickZan() {
        HashMap<String, Object> params = new HashMap<>();
        // Sends the page's id as commentId; the server response, not this call, decides whether
        // the like is added or removed.
        params.put("commentId", id);
        GoodsApi.giveMicroCommentThumbup(clickZanListener, params);
    }

    /**
     * 点赞的回调
     */
    private RequestListener clickZanListener = new RequestListener() {
        @Override
        public void onNext(String response) {
            WeiZanClickEvent event = new WeiZanClickEvent();
            EventBus.getDefault().post(event);
            // Flips the local like state and count only after the request succeeds; for example,
            // liked with 5 becomes not liked with 4.
            if (haveZan) {
                haveZan = false;
                thumbNumber--;
                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
            } else {
                thumbNumber++;
                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
                haveZan = true;
            }
            tvZanNumber.setText("" + thumbNumber);

        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(WeiCommentDetailActivity.this, e.getMessage());
        }
    };

    /**
     * 设置发送的状态
     */
    private void setSendState() {
        // Only changes the send button's colours; saveComment checks context again before sending.
        if (StringUtils.isEmpty(context)) {
            tvSubmit.setTextColor(getResources().getColor(R.color.color_3));
            tvSubmit.setBackgroundResource(R.drawable.bg_can_not_sent);
        } else {
            tvSubmit.setTextColor(getResources().getColor(R.color.color_10));
            tvSubmit.setBackgroundResource(R.drawable.bg_can_sent);
        }
    }

    /**
     * 请求数据
     */
    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("publishId", id);
        params.put("page", page);
        params.put("pageSize", pageSize);
        GoodsApi.MicroComment(commentDetailListener, params);

    }

    /**
     * 加载数据的回调
     */
    private RequestListener commentDetailListener = new RequestListener() {
        @Override
        public void onNext(String response) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            dismissLoadingDialog();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<WeiCommonDetailEntity>>>(){}.getType();
            JsonResponseEntity<ArrayList<WeiCommonDetailEntity>> data = gson.fromJson(response, jsonType);
            if (page == 1) {
                // On page 1, the header fields come from the grandpa comment of the first element;
                // the reply list comes from that element's father list.
                tvName.setText(data.data.get(0).getMicroCommentGrandpa().getName());
                String time = TimeUtil.getTimeShowString(data.data.get(0).getMicroCommentGrandpa().getCreated(), true);
                tvTime.setText(time);
                tvZanNumber.setText("" + data.data.get(0).getMicroCommentGrandpa().getThumbup());
                thumbNumber = data.data.get(0).getMicroCommentGrandpa().getThumbup();
                tvComment.setText(data.data.get(0).getMicroCommentGrandpa().getContent());
                name = data.data.get(0).getMicroCommentGrandpa().getName();
                etComment.setHint("回复" + name + ":");
                Glide.with(WeiCommentDetailActivity.this).load(data.data.get(0).getMicroCommentGrandpa().getMedias()).into(ciUserPhoto);
                // A status of "1" marks the top comment as already liked by this user, which sets
                // the starting state for clickZan's toggle.
                if (data.data.get(0).getMicroCommentGrandpa().getStatus().equals("1")) {
                    haveZan = true;
                    ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
                } else {
                    haveZan = false;
                    ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
                }
                rvContent.smoothScrollToPosition(0);
                adapter.setData(data.data.get(0).getMicroCommentFather());
                // Runs only on the reload that follows a successful reply, then clears the flag so
                // later refreshes post nothing.
                if (clickAnswer) {
                    WeiAnswerSucessEvent event = new WeiAnswerSucessEvent();
                    event.setType(1);
                    event.setEntity(data.data.get(0).getMicroCommentFather().get(0));
                    EventBus.getDefault().post(event);
                    clickAnswer = false;
                }
            } else {
                adapter.appendData(data.data.get(0).getMicroCommentFather());
            }
            // A page shorter than pageSize ends paging; for example, 13 replies with pageSize 20
            // stops further load-more.
            if (data.data.get(0).getMicroCommentFather().size() < pageSize) {
                rvContent.noMoreLoading();
            }

        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // Undoes the increment from onLoadMore so page again names the last page that loaded;
            // page 1 stays 1.
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(WeiCommentDetailActivity.this, e.getMessage());
        }

    };

    @OnClick({R.id.iv_back, R.id.iv_face, R.id.tv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_face:
                etComment.setCursorVisible(true);
                // Toggles between the emoji board and the keyboard, hiding one before showing the
                // other and swapping the icon to match.
                if (!isFace) {
                    KeyboardUtil.hideSoftInput(this);
                    ivFace.setImageResource(R.drawable.ic_input_key);
                    fvFace.setVisibility(View.VISIBLE);
                    isFace = true;
                } else {
                    fvFace.setVisibility(View.GONE);
                    isFace = false;
                    ivFace.setImageResource(R.drawable.ic_input_face);
                    KeyboardUtil.showSoftInput(etComment);
                }
                break;
            case R.id.tv_submit:
                saveComment();
                break;
            default:
                break;
        }
    }

    /**
     * 回复评论
     */
    private void saveComment() {
        if (StringUtils.isEmpty(context)) {
            UiHelp.makeToast(this, "请输入评论内容");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("publishId", id);
        if (clickItem) {
            params.put("parentId", commentId);
        } else {
            // A single space as parentId marks a reply to the top comment rather than to a listed
            // reply.
            params.put("parentId", " ");
        }
        GoodsApi.saveMicroComment(answerListener, params);
    }

    /**
     * 回复评论的回调
     */
    private RequestListener answerListener = new RequestListener() {
        @Override
        public void onNext(String response) {
            // Reloads from page 1 so the new reply appears, and resets the input to its idle
            // state, as the scroll listener does.
            page = 1;
            loadData();
            clickAnswer = true;
            fvFace.setVisibility(View.GONE);
            isFace = false;
            etComment.setText("");
            clickItem = false;
            etComment.setHint("回复" + name + ":");
            etComment.setCursorVisible(false);
            ivFace.setImageResource(R.drawable.ic_input_face);
            KeyboardUtil.hideSoftInput(WeiCommentDetailActivity.this);

        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(WeiCommentDetailActivity.this, e.getMessage());
        }
    };

    /**
     * Sticky subscription on the main thread, so an event posted before this activity registers is
     * still delivered. It removes the reply at deleteItem and posts a type-2 WeiAnswerSucessEvent
     * carrying that position.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeiCommentDeleteAnswerEvent(WeiCommentDeleteAnswerEvent event) {//删除评论后删除adapter里的数据，同时通知微刊主界面更新数据
        WeiAnswerSucessEvent eventSuccess = new WeiAnswerSucessEvent();
        eventSuccess.setType(2);
        eventSuccess.setPosition(deleteItem);
        EventBus.getDefault().post(eventSuccess);
        adapter.getDatas().remove(deleteItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the three request listeners before unbinding, since their callbacks write to
        // bound views.
        commentDetailListener.cancel();
        clickZanListener.cancel();
        answerListener.cancel();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
