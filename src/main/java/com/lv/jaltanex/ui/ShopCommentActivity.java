/*
 * Shows a paged list of comments on one product, whose id comes from the "spuId" intent extra,
 * under an input bar that posts a new comment or a reply to a top-level comment or nested reply.
 * loadData requests a page and commentDetailListener fills or extends the adapter; saveComment
 * posts the draft and answerListener reloads page 1 and resets the input. The reply target lives
 * in clickItem, clickSmallItem, commentId and parentId: tap handlers set it, and closing the
 * keyboard, scrolling or a successful post clears it. Deletion goes through
 * ShopCommentDeleteActivity: row positions are recorded before it opens, and the
 * ShopCommentDeleteAnswerEvent it posts back uses them to remove the row locally.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.ShopCommentAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ClickShopCommentEvent;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.ShopCommentEntity;
import com.lv.jaltanex.event.AnswerWeiClickEvent;
import com.lv.jaltanex.event.ShopCommentDeleteAnswerEvent;
import com.lv.jaltanex.event.ShopCommentEvent;
import com.lv.jaltanex.event.ShopCommentPostEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.widget.emoji.widget.EmojiBoard;
import com.jaltanex.common.util.KeyboardUtil;
import com.jaltanex.common.util.StringUtils;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopCommentActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.fv_face)
    EmojiBoard fvFace;
    @BindView(R.id.view_top)
    View viewTop;
    private Unbinder unbinder;
    /**
     * One-based page number; onLoadMore raises it before requesting, and onError lowers it again
     * so a failed page is asked for again on the next load-more.
     */
    private int page = 1;
    /**
     * Also the end-of-list test: a page with fewer than this many items stops further load-more.
     */
    private int pageSize = 20;
    private ShopCommentAdapter adapter;
    /**
     * True while the emoji board is shown in place of the soft keyboard; the keyboard listener
     * reads it to tell a keyboard closed for the board apart from one that was dismissed.
     */
    private Boolean isFace = false;//判断是否是键盘
    /**
     * Trimmed draft text, refreshed on every edit; the submit check and the button style read this
     * rather than the EditText.
     */
    private String context = "";
    /**
     * Id of the top-level comment being replied to; saveComment sends it in place of the product
     * id when any reply target is set.
     */
    private String commentId = "";
    /**
     * Adapter position from the last AnswerWeiClickEvent; like every position here it is one more
     * than the index into getDatas().
     */
    private int clickAnswerPosition = 0;
    @BindView(R.id.tv_total_number)
    TextView tvTotalNumber;
    @BindView(R.id.view_line)
    View viewLine;
    /**
     * deleteSmall, smallItem and deleteItem are recorded before the delete screen opens and read
     * when its ShopCommentDeleteAnswerEvent comes back: deleteItem indexes getDatas(), smallItem
     * indexes that item's getMicroCommentFather() list.
     */
    private boolean deleteSmall = false;
    private int smallItem = 0;
    private int deleteItem = 0;
    /**
     * The handlers never leave both this and clickSmallItem true; both false means the draft is a
     * new comment on the product.
     */
    private boolean clickItem = false;//判断是点击一级评论还是二级评论
    private boolean clickSmallItem = false;
    private String spuId = "";
    /**
     * Id of the nested reply being answered; sent only while clickSmallItem is true.
     */
    private String parentId = "";
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Taken from the "need" intent extra; when true, the first successful post sends
     * ShopCommentPostEvent instead of a ShopCommentEvent, then the flag is cleared so later posts
     * send the count event.
     */
    private boolean needSend = false;
    private RequestListener commentDetailListener = new RequestListener() {
        @Override
        public void onNext(String s) {


            // Both stop calls are made because this listener serves pull-to-refresh and load-more
            // alike.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<ShopCommentEntity>>>() {
            }.getType();
            JsonResponseEntity<ArrayList<ShopCommentEntity>> jt = gson.fromJson(s, jsonType);
            // Page 1 replaces the list and toggles the empty view; later pages only append.
            if (page == 1) {

                llEmpty.setVisibility(jt.data == null || jt.data.size() == 0 ? View.VISIBLE : View.GONE);
                rvContent.setVisibility(jt.data == null || jt.data.size() == 0 ? View.GONE : View.VISIBLE);

                if (jt.data != null) {

                    adapter.setData(jt.data);

                }
            } else {
                if (jt.data != null) {
                    adapter.appendData(jt.data);
                }
            }
            // With pageSize 20, a full page of 20 keeps load-more on, while a page of 7 or a null
            // list turns it off.
            if (jt.data == null || jt.data.size() < pageSize) {
                rvContent.noMoreLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // The empty view follows the rows already shown, so a failed load-more keeps the
            // current list visible.
            llEmpty.setVisibility(adapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(ShopCommentActivity.this, e.getMessage());
        }
    };
    private RequestListener answerListener = new RequestListener() {
        @Override
        public void onNext(String s) {

            if (needSend) {
                EventBus.getDefault().post(new ShopCommentPostEvent());
                needSend = false;
            } else {
                // State 1 with number 1 reports one added comment; the delete path posts state 2
                // with the count removed.
                ShopCommentEvent event = new ShopCommentEvent();
                event.setState(1);
                event.setNumber(1);
                EventBus.getDefault().post(event);
            }
            // Reloads from page 1 so the new comment appears, then returns the input to an empty
            // product comment with the keyboard and board hidden.
            page = 1;
            loadData();
            fvFace.setVisibility(View.GONE);
            isFace = false;
            etComment.setText("");
            clickItem = false;
            clickSmallItem = false;
            etComment.setHint("评论你想说的...");
            etComment.setCursorVisible(false);
            ivFace.setImageResource(R.drawable.ic_input_face);
            KeyboardUtil.hideSoftInput(ShopCommentActivity.this);

        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(ShopCommentActivity.this, e.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_comment);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // When the keyboard closes, other than to show the emoji board, the draft is discarded and
        // the input returns to commenting on the product.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                        // Runs only when the keyboard hides and the emoji board is not the reason
                        // it hid.
                        if (!isPopup && !isFace) {
                            fvFace.setVisibility(View.GONE);
                            etComment.setText("");
                            clickItem = false;
                            clickSmallItem = false;
                            etComment.setHint("评论你想说的...");
                            etComment.setCursorVisible(false);
                            ivFace.setImageResource(R.drawable.ic_input_face);
                            KeyboardUtil.hideSoftInput(ShopCommentActivity.this);
                        }
                    }
                }).init();
        initUi();
        initEvent();
    }

    private void initUi() {
        // Without extras spuId stays empty and needSend stays false.
        if (getIntent().getExtras() != null) {
            spuId = getIntent().getStringExtra("spuId");
            needSend = getIntent().getBooleanExtra("need", false);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);
        adapter = new ShopCommentAdapter();
        rvContent.setAdapter(adapter);
    }

    private void initEvent() {
        fvFace.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String code) {
                // The board's "/DEL" code is turned into a delete key press so it erases like
                // backspace; any other code is inserted at the cursor.
                if (code.equals("/DEL")) {
                    etComment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    etComment.getText().insert(etComment.getSelectionStart(), code);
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
                // Trimmed, so a draft of only spaces counts as empty for the button style and the
                // submit check.
                context = etComment.getText().toString().trim();
                setSendState();
            }
        });
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change discards the draft and reply target, the same reset as
                // after a post.
                fvFace.setVisibility(View.GONE);
                isFace = false;
                etComment.setText("");
                clickItem = false;
                clickSmallItem = false;
                etComment.setHint("评论你想说的...");
                etComment.setCursorVisible(false);
                ivFace.setImageResource(R.drawable.ic_input_face);
                KeyboardUtil.hideSoftInput(ShopCommentActivity.this);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is ignored; other positions are offset by one to index getDatas().
                if (position == 0) return;
                clickItem = true;
                clickSmallItem = false;
                // Targets a top-level comment: clickSmallItem is cleared so saveComment sends no
                // parentId.
                commentId = adapter.getDatas().get(position - 1).getMicroCommentGrandpa().getId();
                etComment.setHint("回复" + adapter.getDatas().get(position - 1).getMicroCommentGrandpa().getName() + ":");
                fvFace.setVisibility(View.GONE);
                isFace = false;
                ivFace.setImageResource(R.drawable.ic_input_face);
                KeyboardUtil.showSoftInput(etComment);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Not logged in opens login; someone else's comment opens the sheet as type 1
                // (report); one's own comment records its index and opens it as type 2 (delete).
                // Comparison is by phone number.
                if (UserUtil.isLogin()) {
                    if (!UserUtil.getUser().getPhone().equals(adapter.getDatas().get(position - 1).getMicroCommentGrandpa().getPhone())) {
                        UiHelp.showShopCommentDeleteActivity(ShopCommentActivity.this, 1, adapter.getDatas().get(position - 1).getMicroCommentGrandpa().getId());
                    } else {
                        deleteItem = position - 1;
                        deleteSmall = false;
                        UiHelp.showShopCommentDeleteActivity(ShopCommentActivity.this, 2, adapter.getDatas().get(position - 1).getMicroCommentGrandpa().getId());

                    }
                } else {
                    UiHelp.showLoginWithPhoneActivity(ShopCommentActivity.this);
                }
                // Returns true, so the long press does not also count as a tap.
                return true;
            }
        });

        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1; the adapter is replaced in commentDetailListener
                // rather than here.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; commentDetailListener's onError undoes this if the
                // page fails.
                page++;
                loadData();
            }
        });
        // Returns false so the EditText still handles the touch itself, placing the cursor and
        // taking focus.
        etComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etComment.setCursorVisible(true);
                fvFace.setVisibility(View.GONE);
                isFace = false;
                KeyboardUtil.showSoftInput(etComment);
                ivFace.setImageResource(R.drawable.ic_input_face);
                return false;
            }
        });
        rvContent.refreshData();
    }

    //设置发表按钮的样式
    private void setSendState() {
        // Grey style for an empty draft, active style otherwise; saveComment repeats the same test
        // before sending.
        if (StringUtils.isEmpty(context)) {
            tvSubmit.setTextColor(getResources().getColor(R.color.color_3));
            tvSubmit.setBackgroundResource(R.drawable.bg_can_not_sent);
        } else {
            tvSubmit.setTextColor(getResources().getColor(R.color.color_1));
            tvSubmit.setBackgroundResource(R.drawable.bg_can_sent);
        }
    }


    /**
     * 加载数据
     */
    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("spuId", spuId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        GoodsApi.spuComment(commentDetailListener, params);
    }

    @OnClick({R.id.iv_back, R.id.iv_face, R.id.tv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_face:
                // Toggles between the emoji board and the soft keyboard, switching the icon to
                // show which one a further tap will bring back.
                etComment.setCursorVisible(true);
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
        }
    }

    /**
     * 提交评论
     */
    private void saveComment() {
        if (StringUtils.isEmpty(context)) {
            UiHelp.makeToast(ShopCommentActivity.this, "请输入评论内容");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", context);
        // A reply at either level sends the top-level comment id under the "spuId" key; a new
        // comment sends the product id.
        if (clickItem||clickSmallItem) {
            params.put("spuId", commentId);
        }else{
            params.put("spuId", spuId);
        }
        // parentId is sent only for a reply to a nested reply; otherwise it is an empty string.
        if (clickSmallItem) {
            params.put("parentId", parentId);
        } else {
            params.put("parentId", "");
        }
        GoodsApi.saveSpuComment(answerListener, params);
    }

    /**
     * 点击评论进入到评论详情
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAnswerWeiClickEvent(AnswerWeiClickEvent event) {
        // Opens the detail screen for the top-level comment at the event position, offset by one
        // into getDatas().
        clickAnswerPosition = event.getPosition();
        UiHelp.showWeiCommentDetailActivity(ShopCommentActivity.this, adapter.getDatas().get(clickAnswerPosition - 1).getMicroCommentGrandpa().getId());
    }

    /**
     * 删除回答的评论
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeleteAnswerEvent(ShopCommentDeleteAnswerEvent event) {
        // Posts state 2 with the number of comments removed: one for a nested reply, or one plus
        // its replies for a top-level comment, e.g. 4 when it has 3 replies.
        ShopCommentEvent evente = new ShopCommentEvent();
        evente.setState(2);
        if (deleteSmall) {
            evente.setNumber(1);
            EventBus.getDefault().post(evente);
            adapter.getDatas().get(deleteItem).getMicroCommentFather().remove(smallItem);
            adapter.notifyDataSetChanged();
        } else {
            evente.setNumber(1 + adapter.getDatas().get(deleteItem).getMicroCommentFather().size());
            EventBus.getDefault().post(evente);
            adapter.getDatas().remove(deleteItem);
            adapter.notifyDataSetChanged();
        }
        // When the last row is removed, the empty view is shown and ShopCommentPostEvent is
        // posted.
        if (adapter.getDatas().size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new ShopCommentPostEvent());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onClickShopCommentEvent(ClickShopCommentEvent event) {
        // State 1 targets a nested reply for answering; any other state runs the same
        // report-or-delete choice as a long press, keyed by both one-based positions.
        if (event.getState() == 1) {
            clickItem = false;
            clickSmallItem = true;
            commentId = adapter.getDatas().get(event.getBigPosition() - 1).getMicroCommentGrandpa().getId();
            // parentId is the nested reply's own id, while commentId stays the top-level comment's
            // id.
            parentId = adapter.getDatas().get(event.getBigPosition() - 1).getMicroCommentFather().get(event.getSmallPosition() - 1).getMicroCommentFather().getId();
            etComment.setHint("回复"+adapter.getDatas().get(event.getBigPosition() - 1).getMicroCommentFather().get(event.getSmallPosition() - 1).getMicroCommentFather().getName() + ":");
            KeyboardUtil.showSoftInput(etComment);


        } else {
            if (UserUtil.isLogin()) {
                if (!UserUtil.getUser().getPhone().equals(adapter.getDatas().get(event.getBigPosition() - 1).getMicroCommentFather().get(event.getSmallPosition() - 1).getMicroCommentFather().getPhone())) {
                    UiHelp.showShopCommentDeleteActivity(ShopCommentActivity.this, 1, adapter.getDatas().get(event.getBigPosition() - 1).getMicroCommentFather().get(event.getSmallPosition() - 1).getMicroCommentFather().getId());
                } else {
                    // Recorded so onDeleteAnswerEvent removes just this reply from its parent's
                    // list.
                    deleteSmall = true;
                    deleteItem = event.getBigPosition() - 1;
                    smallItem = event.getSmallPosition() - 1;
                    UiHelp.showShopCommentDeleteActivity(ShopCommentActivity.this, 2, adapter.getDatas().get(event.getBigPosition() - 1).getMicroCommentFather().get(event.getSmallPosition() - 1).getMicroCommentFather().getId());
                }
            } else {
                UiHelp.showLoginWithPhoneActivity(ShopCommentActivity.this);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests are cancelled so no callback reaches the views after they are unbound.
        commentDetailListener.cancel();
        answerListener.cancel();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
