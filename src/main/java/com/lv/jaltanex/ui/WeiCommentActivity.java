/*
 * Shows the paged comment list for one micro post, given by the "publishId" intent extra, and lets
 * the user post a comment or reply from a bottom input bar with an emoji board. XRecyclerView
 * refresh and load-more callbacks set page and call loadData, and its listener replaces the
 * adapter data on page 1 or appends it on later pages. Tapping a row switches the input into reply
 * mode through clickItem and commentId, which saveComment reads; a successful save resets the
 * input and reloads page 1. Sticky EventBus subscribers patch row data in place using
 * clickAnswerPosition and post WeiCommentClickEvent objects carrying a type and a count.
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
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.WeiCommonAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.WeiCommentEntity;
import com.lv.jaltanex.event.AnswerWeiClickEvent;
import com.lv.jaltanex.event.WeiAnswerSucessEvent;
import com.lv.jaltanex.event.WeiCommentClickEvent;
import com.lv.jaltanex.event.WeiDeleteAnswerEvent;
import com.lv.jaltanex.event.WeiZanClickEvent;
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

public class WeiCommentActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_total_number)
    TextView tvTotalNumber;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_all_comment)
    LinearLayout llAllComment;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.fv_face)
    EmojiBoard fvFace;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_comment);
        // Binding must come before initUi and initEvent, which use the bound views; the unbinder
        // is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        // The subscribers below are declared sticky, so a matching event posted with postSticky
        // before this point is delivered as soon as registration happens; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .init();
        // initUi must run first because initEvent attaches listeners to the adapter it creates.
        initUi();
        initEvent();
    }

    /**
     * Adapter data is offset by one from RecyclerView positions because position 0 is the header:
     * a row at position p reads getDatas().get(p - 1).
     */
    private WeiCommonAdapter adapter;
    /**
     * 1-based page index sent to the server: reset to 1 on refresh or after a successful post,
     * incremented on load-more and stepped back by onError when load-more fails.
     */
    private int page = 1;
    /**
     * Also the full-page threshold: a response with fewer than 20 rows turns load-more off.
     */
    private int pageSize = 20;

    /**
     * True while the emoji board is shown in place of the soft keyboard; the iv_face icon is
     * switched along with it.
     */
    private Boolean isFace = false;
    /**
     * Trimmed input text, refreshed on every edit; saveComment sends it as the comment body, so
     * input of only spaces counts as empty.
     */
    private String context = "";
    /**
     * Id of the top-level comment last tapped; saveComment uses it only while clickItem is true.
     */
    private String commentId = "";
    /**
     * RecyclerView position, header included, taken from the last AnswerWeiClickEvent; the reply
     * and like handlers act on data index clickAnswerPosition - 1.
     */
    private int clickAnswerPosition = 0;
    /**
     * Reply mode flag: set by tapping a comment row, cleared by any scroll state change or a
     * successful post.
     */
    private boolean clickItem = false;

    /**
     * Stays empty when the activity is started without extras.
     */
    private String publishId = "";

    private void initUi() {
        if (getIntent().getExtras() != null) {
            publishId = getIntent().getStringExtra("publishId");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);
        adapter = new WeiCommonAdapter();
        rvContent.setAdapter(adapter);
    }

    private void initEvent() {
        fvFace.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String code) {
                // The board reports its delete key as the "/DEL" code; a KEYCODE_DEL key-down is
                // dispatched so the EditText handles it as a backspace.
                if (code.equals("/DEL")) {
                    etComment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // Inserts the emoji code at the cursor position rather than appending it at
                    // the end.
                    etComment.getText().insert(etComment.getSelectionStart(), code);
                }
            }
        });
        // Any scroll state change, including the start of a drag, closes the emoji board, discards
        // the draft, leaves reply mode, restores the default hint and hides the keyboard.
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                fvFace.setVisibility(View.GONE);
                isFace = false;
                etComment.setText("");
                clickItem = false;
                etComment.setCursorVisible(false);
                ivFace.setImageResource(R.drawable.ic_input_face);
                etComment.setHint("评论你想说的");
                KeyboardUtil.hideSoftInput(WeiCommentActivity.this);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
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
                // Keeps context in step with the field on every edit, so setSendState and
                // saveComment always see the current trimmed text.
                context = etComment.getText().toString().trim();
                setSendState();
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position == 0) {
                    return;
                }
                clickItem = true;
                // Example: tapping position 3 reads getDatas().get(2); the hint becomes the reply
                // prompt followed by that commenter's name.
                commentId = adapter.getDatas().get(position - 1).getMicroCommentGrandpa().getId();
                etComment.setHint("回复" + adapter.getDatas().get(position - 1).getMicroCommentGrandpa().getName() + ":");
                fvFace.setVisibility(View.GONE);
                isFace = false;
                ivFace.setImageResource(R.drawable.ic_input_face);
                KeyboardUtil.showSoftInput(etComment);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position 0 is the list header, not a comment
                if (position == 0) {
                    return false;
                }
                if (UserUtil.isLogin()) {
                    // Comparing phone numbers decides ownership: a long press on another user's
                    // comment opens WeiCommentDeleteActivity with type 1, its report mode, and a
                    // long press on the user's own comment opens nothing but still returns true.
                    if (!UserUtil.getUser().getPhone().equals(adapter.getDatas().get(position - 1).getMicroCommentGrandpa().getPhone())) {
                        UiHelp.showWeiCommentDeleteActivity(WeiCommentActivity.this, 1, adapter.getDatas().get(position - 1).getMicroCommentGrandpa().getId());
                    }
                } else {
                    // Users who are not logged in are sent to phone login instead of the action
                    // sheet.
                    UiHelp.showLoginWithPhoneActivity(WeiCommentActivity.this);
                }
                return true;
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
                page++;
                loadData();
            }
        });
        // A second listener that also runs on every state change; unlike the first it leaves
        // isFace and the hint as they are.
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                fvFace.setVisibility(View.GONE);
                etComment.setText("");
                clickItem = false;
                etComment.setCursorVisible(false);
                ivFace.setImageResource(R.drawable.ic_input_face);
                KeyboardUtil.hideSoftInput(WeiCommentActivity.this);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Touching the field always swaps the emoji board back for the keyboard.
        etComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etComment.setCursorVisible(true);
                fvFace.setVisibility(View.GONE);
                isFace = false;
                KeyboardUtil.showSoftInput(etComment);
                ivFace.setImageResource(R.drawable.ic_input_face);
                // Returning false lets the EditText still process the touch itself, so focus and
                // cursor placement work as usual.
                return false;
            }
        });
        rvContent.refreshData();
    }

    /**
     * Only restyles the submit button from context; the button stays clickable either way, and
     * saveComment checks for empty text again.
     */
    private void setSendState() {
        if (StringUtils.isEmpty(context)) {
            tvSubmit.setTextColor(getResources().getColor(R.color.color_3));
            tvSubmit.setBackgroundResource(R.drawable.bg_can_not_sent);
        } else {
            tvSubmit.setTextColor(getResources().getColor(R.color.color_1));
            tvSubmit.setBackgroundResource(R.drawable.bg_can_sent);
        }
    }

    /**
     * The result arrives in commentDetailListener, which reads page again to choose between
     * replace and append, so page must not change while a request is in flight.
     */
    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("publishId", publishId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        GoodsApi.MicroCommentList(commentDetailListener, params);
    }

    private RequestListener commentDetailListener = new RequestListener() {


        @Override
        public void onNext(String s) {
            // Both spinners are stopped whichever of refresh or load-more started the request.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the nested generic type, so Gson builds a
            // list of WeiCommentEntity objects.
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<WeiCommentEntity>>>() {
            }.getType();
            JsonResponseEntity<ArrayList<WeiCommentEntity>> jt = gson.fromJson(s, jsonType);
            if (page == 1) {
                // A first page always scrolls back to the top, which after a new post brings the
                // new comment into view.
                rvContent.smoothScrollToPosition(0);
                adapter.setData(jt.data);
            } else {
                adapter.appendData(jt.data);
            }
            // Example: with pageSize 20, a page of 13 rows marks the end of the list, while a full
            // page of 20 leaves load-more enabled.
            if (jt.data.size() < pageSize) {
                rvContent.noMoreLoading();
            }

        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // Undoes the onLoadMore increment so the next load-more asks for the same page again;
            // a failed page-1 refresh leaves page at 1.
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(WeiCommentActivity.this, e.getMessage());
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
                // Toggles between the emoji board and the keyboard; the icon shows the keyboard
                // glyph while the board is open, so the next tap reverses the switch.
                if (isFace == false) {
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

    private void saveComment() {
        // Empty or whitespace-only input sends nothing and only shows a toast.
        if (StringUtils.isEmpty(context)) {
            UiHelp.makeToast(this, "请输入评论内容");
            return;
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("context", context);
            // In reply mode the tapped comment's id is sent in the publishId field in place of the
            // post id; parentId is always sent empty.
            if (clickItem) {
                params.put("publishId", commentId);
            } else {
                params.put("publishId", publishId);
            }
            params.put("parentId", "");
            GoodsApi.saveMicroComment(answerListener, params);
        }
    }

    private RequestListener answerListener = new RequestListener() {


        @Override
        public void onNext(String s) {
            // Type 1 with number 1 tells subscribers that one comment was added.
            WeiCommentClickEvent evente = new WeiCommentClickEvent();
            evente.setNumber(1);
            evente.setType(1);
            EventBus.getDefault().post(evente);
            // Reloading page 1 brings in the new comment; the input is then reset to its default
            // comment state.
            page = 1;
            loadData();
            fvFace.setVisibility(View.GONE);
            isFace = false;
            etComment.setText("");
            clickItem = false;
            etComment.setCursorVisible(false);
            etComment.setHint("评论你想说的");
            ivFace.setImageResource(R.drawable.ic_input_face);
            KeyboardUtil.hideSoftInput(WeiCommentActivity.this);

        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(WeiCommentActivity.this, e.getMessage());
        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAnswerWeiClickEvent(AnswerWeiClickEvent event) {
        clickAnswerPosition = event.getPosition();
        // The position is kept in clickAnswerPosition, which the reply and like handlers below
        // read to find the row to change.
        UiHelp.showWeiCommentDetailActivity(this, adapter.getDatas().get(clickAnswerPosition - 1).getMicroCommentGrandpa().getId());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeleteAnswerEvent(WeiDeleteAnswerEvent event) {
        // The posted number counts the removed comment plus its replies: a comment with 3 entries
        // in getMicroCommentFather reports 4.
        WeiCommentEntity entity = adapter.getDatas().get(event.getPosition() - 1);
        WeiCommentClickEvent evente = new WeiCommentClickEvent();
        evente.setType(2);
        evente.setNumber(entity.getMicroCommentFather().size() + 1);
        EventBus.getDefault().post(evente);
        // Removes by data index, so the event position must still point at the same row it had
        // when the event was posted.
        adapter.getDatas().remove(event.getPosition() - 1);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAnswerSucessEvent(WeiAnswerSucessEvent event) {
        int type = event.getType();
        WeiCommentClickEvent evente = new WeiCommentClickEvent();
        evente.setNumber(1);
        // Type 1 puts the new reply at index 0 of the row's reply list; any other type removes the
        // reply at event.getPosition(); either way one reply is counted in the posted event.
        if (type == 1) {
            evente.setType(1);
            adapter.getDatas().get(clickAnswerPosition - 1).getMicroCommentFather().add(0, event.getEntity());
            // notifyItemChanged takes the RecyclerView position, header included, not the data
            // index.
            adapter.notifyItemChanged(clickAnswerPosition);
        } else {
            evente.setType(2);
            adapter.getDatas().get(clickAnswerPosition - 1).getMicroCommentFather().remove(event.getPosition());
            adapter.notifyItemChanged(clickAnswerPosition);
        }
        EventBus.getDefault().post(evente);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeiZanClickEvent(WeiZanClickEvent event) {
        WeiCommentEntity entity = adapter.getDatas().get(clickAnswerPosition - 1);
        // Toggles the like locally, with no request: status "1" flips to "0" and thumbup drops by
        // one (5 becomes 4), while any other status flips to "1" and thumbup rises by one.
        if (entity.getMicroCommentGrandpa().getStatus().equals("1")) {
            adapter.getDatas().get(clickAnswerPosition - 1).getMicroCommentGrandpa().setStatus("0");
            adapter.getDatas().get(clickAnswerPosition - 1).getMicroCommentGrandpa().setThumbup(entity.getMicroCommentGrandpa().getThumbup() - 1);
        } else {
            adapter.getDatas().get(clickAnswerPosition - 1).getMicroCommentGrandpa().setStatus("1");
            adapter.getDatas().get(clickAnswerPosition - 1).getMicroCommentGrandpa().setThumbup(entity.getMicroCommentGrandpa().getThumbup() + 1);
        }
        adapter.notifyItemChanged(clickAnswerPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both request listeners are cancelled before the views their callbacks touch are unbound.
        commentDetailListener.cancel();
        answerListener.cancel();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
