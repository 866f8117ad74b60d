/*
 * Shows one comment with its paged replies and lets the user like it, reply to it or to a single
 * reply, and delete or report a reply. onCreate binds views and registers for EventBus before it
 * calls initUi and then initEvent; initEvent uses the header views that initUi finds, so that
 * order is required. Each refresh or load-more goes through loadData, whose listener fills the
 * header on page 1 and sets or appends the replies. Liking and posting send events on EventBus,
 * and a delete event removes the reply remembered by the last long press on an own reply.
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
import com.lv.jaltanex.adapter.CommentDetailAdapter;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.CommentDetailEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.event.AnswerSucessEvent;
import com.lv.jaltanex.event.DeleteAnswerEvent;
import com.lv.jaltanex.event.ZanClickEvent;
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
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDetailActivity extends BaseCommonActivity {
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_total_number)
    TextView tvTotalNumber;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.fv_face)
    EmojiBoard fvFace;
    private Unbinder unbinder;
    private View header;
    private CircleImageView ciFace;
    private TextView tvName;
    private TextView tvTime;
    private ImageView ivZan;
    private LinearLayout lltopItem;
    private TextView tvZanNumber;
    private TextView tvComment;
    private TextView tvTotalCount;
    /**
     * Like count shown in the header, taken from page 1 and moved by one after each successful
     * like request.
     */
    private int thumbNumber;
    /**
     * Whether the current user has liked the comment; set from hasLiked on page 1 and flipped
     * after each successful like request.
     */
    private boolean haveZan;

    private CommentDetailAdapter adapter;
    /**
     * Current reply page, starting at 1; reset to 1 on refresh and after posting, raised on
     * load-more and stepped back if that load fails.
     */
    private int page = 1;
    private int pageSize = 20;
    private String id;
    /**
     * True while the emoji board is shown in place of the soft keyboard; each path that hides the
     * board also clears this and restores the face icon.
     */
    private Boolean isFace = false;
    /**
     * Trimmed text of the input box, kept current by the text watcher and sent as the reply
     * content.
     */
    private String context = "";
    /**
     * Comment author's name from page 1, used in the default reply hint.
     */
    private String name = "";
    /**
     * Data-list index of the reply last long-pressed by its own author; onDeleteAnswerEvent
     * removes the row at this index.
     */
    private int deleteItem = 0;
    /**
     * True while the input targets a reply row rather than the top comment; saveComment uses it to
     * choose the parentId it sends.
     */
    private boolean clickItem = false;
    /**
     * Id of the reply picked by a row tap, sent as parentId only while clickItem is true.
     */
    private String commentId = "";
    /**
     * Top comment bean from page 1; null until that load succeeds, which the avatar click checks.
     */
    private CommentDetailEntity.CommentListBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).keyboardEnable(true).init();
        initUi();
        initEvent();
    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            // Stays null when the intent has no extras; the same id is used as commentId for
            // loading and liking and as publishId for posting.
            id = getIntent().getStringExtra("ID");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);
        adapter = new CommentDetailAdapter();
        rvContent.setAdapter(adapter);

        header = View.inflate(this, R.layout.layout_comment_detail_top, null);
        // The header is added as a list row so it scrolls with the replies; its child views are
        // looked up from it right after.
        rvContent.addHeaderView(header);
        ciFace = header.findViewById(R.id.ci_user_photo);
        tvName = header.findViewById(R.id.tv_name);
        tvTime = header.findViewById(R.id.tv_time);
        ivZan = header.findViewById(R.id.iv_zan);
        tvZanNumber = header.findViewById(R.id.tv_zan_number);
        tvComment = header.findViewById(R.id.tv_comment);
        tvTotalCount = header.findViewById(R.id.tv_total_count);
        lltopItem = header.findViewById(R.id.ll_top_item);
    }

    private void initEvent() {
        ciFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the comment author is only known once the first page has loaded
                if (user == null) {
                    return;
                }
                // A userLevel of "0" opens the personal page and any other value opens the company
                // detail page, both keyed by the author's phone.
                if (user.getUserLevel().equals("0")) {
                    UiHelp.showPersonalCenterActivity(CommentDetailActivity.this, user.getPhone());
                } else {
                    UiHelp.showCompanyDetailActivity(CommentDetailActivity.this, user.getPhone());
                }
            }
        });
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change collapses the input: the emoji board and keyboard are
                // hidden, the text is cleared and the hint goes back to replying to the top
                // comment.
                fvFace.setVisibility(View.GONE);
                isFace = false;
                etComment.setText("");
                etComment.setHint("回复" + name + ":");
                clickItem = false;
                etComment.setCursorVisible(false);
                ivFace.setImageResource(R.drawable.ic_input_face);
                KeyboardUtil.hideSoftInput(CommentDetailActivity.this);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        fvFace.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String code) {
                // The board's "/DEL" code is sent as a backspace key press so deletion follows
                // normal editing; every other code is inserted at the cursor.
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
                // Every edit refreshes context and the submit button style, so empty or
                // whitespace-only text shows the disabled look.
                context = etComment.getText().toString().trim();
                setSendState();
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is ignored; other positions are shifted by two to index the reply
                // list, so position 2 maps to the first reply and position 5 to the fourth.
                if (position == 0) {
                    return;
                }
                // Setting clickItem and keeping the reply id makes the next submit send that id as
                // parentId.
                clickItem = true;
                commentId = adapter.getDatas().get(position - 2).getCommentListSon().getId();
                etComment.setHint("回复" + adapter.getDatas().get(position - 2).getCommentListSon().getName() + ":");
                fvFace.setVisibility(View.GONE);
                isFace = false;
                ivFace.setImageResource(R.drawable.ic_input_face);
                KeyboardUtil.showSoftInput(etComment);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (UserUtil.isLogin()) {
                    // The logged-in phone is compared with the reply author's phone: an own reply
                    // opens the screen with first argument 2 and is remembered in deleteItem,
                    // while anyone else's reply opens it with 1.
                    if (UserUtil.getUser().getPhone().equals(adapter.getDatas().get(position - 2).getCommentListSon().getPhone())) {
                        deleteItem = position - 2;
                        //删除
                        UiHelp.showCommentDeleteActivity(CommentDetailActivity.this, 2, 2, adapter.getDatas().get(position - 2).getCommentListSon().getId());
                    } else {
                        //举报
                        UiHelp.showCommentDeleteActivity(CommentDetailActivity.this, 1, 2, adapter.getDatas().get(position - 2).getCommentListSon().getId());
                    }

                } else {
                    UiHelp.showLoginWithPhoneActivity(CommentDetailActivity.this);
                }
                // Returning true consumes the long press, so it does not also count as a tap.
                return true;
            }
        });
        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickZan();
            }
        });
        lltopItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the top comment switches the target back to the comment itself, so the
                // next submit sends a blank parentId.
                clickItem = false;
                etComment.setHint("回复" + name + ":");
                KeyboardUtil.showSoftInput(etComment);
            }
        });
        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1; the page-1 branch of the listener then replaces
                // the list.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request; if the request fails, the error
                // handler lowers it again.
                page++;
                loadData();
            }
        });
        etComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // after the board is hidden and the keyboard shown.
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

    private void clickZan() {
        HashMap<String, Object> params = new HashMap<>();
        // The same request is sent whether the user is liking or unliking; only the local state
        // decides which way the count moves.
        params.put("commentId", id);
        CircleApi.addCommentThumbup(clickZanListener, params);
    }

    private RequestListener clickZanListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // After success the event is posted and the local state is flipped: with 5 likes and
            // no like of their own the user sees 6 and the liked icon, and a second tap returns to
            // 5.
            ZanClickEvent event = new ZanClickEvent();
            EventBus.getDefault().post(event);
            if (haveZan) {
                haveZan = false;
                thumbNumber = thumbNumber - 1;
                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
            } else {
                thumbNumber = thumbNumber + 1;
                ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
                haveZan = true;
            }
            tvZanNumber.setText("" + thumbNumber);
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(CommentDetailActivity.this, e.getMessage());
        }
    };

    private void setSendState() {
        // The submit style follows the content; saveComment separately rejects empty text with a
        // toast.
        if (StringUtils.isEmpty(context)) {
            tvSubmit.setTextColor(getResources().getColor(R.color.color_3));
            tvSubmit.setBackgroundResource(R.drawable.bg_can_not_sent);
        } else {
            tvSubmit.setTextColor(getResources().getColor(R.color.color_10));
            tvSubmit.setBackgroundResource(R.drawable.bg_can_sent);
        }
    }

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", id);
        params.put("page", page);
        params.put("pageSize", pageSize);
        CircleApi.commentDetails(commentDetailListener, params);
    }

    private RequestListener commentDetailListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // Both indicators are ended, because this listener serves refreshes and load-mores
            // alike.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            dismissLoadingDialog();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<CommentDetailEntity>>() {
            }.getType();
            JsonResponseEntity<CommentDetailEntity> jt = gson.fromJson(s, jsonType);
            // Page 1 fills the header, resets name, like count and like state from the server and
            // replaces the list; later pages only append replies.
            if (page == 1) {
                user = jt.data.getCommentList();
                tvTotalNumber.setText("评论（" + jt.data.getCommentList().getTotalCount() + ")");
                tvTotalCount.setText("回复(" + jt.data.getCommentList().getCount() + ")");
                tvName.setText(jt.data.getCommentList().getName());
                String timeString = TimeUtil.getTimeShowString(jt.data.getCommentList().getCreated(), true);
                tvTime.setText(timeString);
                tvZanNumber.setText("" + jt.data.getCommentList().getThumbupNum());
                thumbNumber = jt.data.getCommentList().getThumbupNum();
                tvComment.setText(jt.data.getCommentList().getContent());
                name = jt.data.getCommentList().getName();
                etComment.setHint("回复" + name + ":");
                Glide.with(CommentDetailActivity.this).load(jt.data.getCommentList().getLogo()).into(ciFace);
                if (jt.data.getCommentList().getHasLiked() == 1) {
                    haveZan = true;
                    ivZan.setImageResource(R.drawable.ic_shop_circle_zan_already);
                } else {
                    haveZan = false;
                    ivZan.setImageResource(R.drawable.ic_shop_circle_zan_not);
                }
                rvContent.smoothScrollToPosition(0);
                adapter.setData(jt.data.getCommentSon());
            } else {
                adapter.appendData(jt.data.getCommentSon());
            }

            // A page shorter than pageSize ends paging, e.g. 13 replies on page 1 with pageSize 20
            // stops further load-more.
            if (jt.data.getCommentSon().size() < pageSize) {
                rvContent.noMoreLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // A failed load-more rolls the page back so the next attempt asks for the same page,
            // e.g. a failed page 3 leaves page 2; page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(CommentDetailActivity.this, e.getMessage());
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

    private void saveComment() {
        if (StringUtils.isEmpty(context)) {
            UiHelp.makeToast(CommentDetailActivity.this, "请输入评论内容");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("publishId", id);
        // A reply to a reply carries that reply's id; a reply to the top comment sends a single
        // space as parentId.
        if (clickItem) {
            params.put("parentId", commentId);
        } else {
            params.put("parentId", " ");
        }
        CircleApi.saveComment(answerListener, params);
    }

    private RequestListener answerListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // A type 1 event announces the new reply, the list reloads from page 1 to show it, and
            // the input is reset to reply to the top comment.
            AnswerSucessEvent event = new AnswerSucessEvent();
            event.setType(1);
            EventBus.getDefault().post(event);
            page = 1;
            loadData();
            fvFace.setVisibility(View.GONE);
            isFace = false;
            clickItem = false;
            etComment.setText("");
            etComment.setHint("回复" + name + ":");
            etComment.setCursorVisible(false);
            ivFace.setImageResource(R.drawable.ic_input_face);
            KeyboardUtil.hideSoftInput(CommentDetailActivity.this);
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(CommentDetailActivity.this, e.getMessage());
        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeleteAnswerEvent(DeleteAnswerEvent event) {
        List<CommentDetailEntity.CommentSonBean> entities = adapter.getDatas();
        entities.remove(deleteItem);
        tvTotalCount.setText("回复(" + entities.size() + ")");
        AnswerSucessEvent evente = new AnswerSucessEvent();
        evente.setType(2);
        EventBus.getDefault().post(evente);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling all three listeners keeps late events and responses from
        // reaching this destroyed screen's views.
        EventBus.getDefault().unregister(this);
        clickZanListener.cancel();
        commentDetailListener.cancel();
        answerListener.cancel();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
