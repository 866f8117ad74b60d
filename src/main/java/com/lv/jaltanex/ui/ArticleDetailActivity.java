/*
 * Shows one post in detail and lets the user comment on it or reply to a comment. Its header has
 * the author, title, text, tag, pictures and counters, and a paged list of comments follows.
 * onCreate binds the views and registers for EventBus, and initUi builds the list and its header.
 * initEvent wires the input, emoji board, list and scroll listeners. loadData sends the post id
 * and page, and articleDetailListener fills the header and replaces the list on page 1 or appends
 * to it on later pages. The fields page, clickItem, commentId, clickPosition, clickAnswerPosition
 * and deleteItem carry state between taps, requests and incoming events, and list positions run
 * two ahead of comment indexes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.lv.jaltanex.adapter.CircleDetailAdapter;
import com.lv.jaltanex.adapter.CommonStringPictureAdapter;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.CircleEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.event.AnswerClickEvent;
import com.lv.jaltanex.event.AnswerSucessEvent;
import com.lv.jaltanex.event.CommentClickEvent;
import com.lv.jaltanex.event.DeleteCommentEvent;
import com.lv.jaltanex.event.ZanClickEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.widget.emoji.widget.EmojiBoard;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.netease.nim.uikit.common.util.string.StringUtil;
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

public class ArticleDetailActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.fv_face)
    EmojiBoard fvFace;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    private Unbinder unbinder;

    private CircleDetailAdapter adapter;

    /**
     * The 1-based comment page to request. Refresh and each top-level comment set it back to 1,
     * load-more raises it before the request, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Both the request size and the end test: a page with fewer items than this turns off loading
     * more.
     */
    private int pageSize = 20;

    /**
     * Post id from the "ID" extra, sent as publishId when loading and for top-level comments; it
     * stays null when the intent has no extras.
     */
    private String id;
    /**
     * True while the emoji board is shown in place of the keyboard; each path that hides the board
     * also sets this false and restores the face icon.
     */
    private Boolean isFace = false;
    /**
     * Trimmed input text kept current by the text watcher; setSendState and saveComment read this
     * field, not the EditText.
     */
    private String content = "";
    /**
     * clickPosition, clickItem and commentId are set together by tapping a comment; while
     * clickItem is true the next send is a reply to commentId, and its success raises the counter
     * of data row clickPosition.
     */
    private int clickPosition = 0;
    private boolean clickItem = false;
    private String commentId = "";
    /**
     * Raw list position from the last AnswerClickEvent, header rows included; the handlers
     * subtract 2 to index the data but notify the raw position.
     */
    private int clickAnswerPosition = 0;
    /**
     * Data index of the user's own comment last long-pressed; onDeleteCommentEvent removes this
     * row.
     */
    private int deleteItem = 0;

    /**
     * Result of the last page-1 load; it is null until one succeeds, which is why the avatar click
     * returns early.
     */
    private CircleEntity circleEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        unbinder = ButterKnife.bind(this);
        // The subscriber methods are all sticky, so on registration the latest event of each type
        // posted with postSticky is delivered at once, along with later posts until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .init();
        // initUi must run first because initEvent attaches listeners to the adapters and header
        // views it creates.
        initUi();
        initEvent();
    }

    private View header;
    private CircleImageView ciPhoto;
    private CommonStringPictureAdapter circlePictureAdapter;
    private RecyclerView rvPicture;
    private TextView tvName, tvTime, tvTitle, tvDetail, tvZan, tvLiulan, tvTotalComment, tvLabel;

    private void initUi() {
        if (getIntent().getExtras() != null) {
            id = getIntent().getStringExtra("ID");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);
        adapter = new CircleDetailAdapter();
        rvContent.setAdapter(adapter);

        // The header is inflated with no parent and shown above the comments; its views found
        // below are filled only by a page-1 response.
        header = View.inflate(this, R.layout.layout_circle_detail_top, null);
        rvContent.addHeaderView(header);
        ciPhoto = header.findViewById(R.id.ci_photo);
        tvName = header.findViewById(R.id.tv_name);
        tvTime = header.findViewById(R.id.tv_time);
        tvTitle = header.findViewById(R.id.tv_title);
        tvDetail = header.findViewById(R.id.tv_detail);
        tvZan = header.findViewById(R.id.tv_zan);
        tvLabel = header.findViewById(R.id.tv_label);
        tvLiulan = header.findViewById(R.id.tv_liulan);
        rvPicture = header.findViewById(R.id.rv_picture);
        tvTotalComment = header.findViewById(R.id.tv_total_comment);

        // Post pictures show in a three-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvPicture.setLayoutManager(gridLayoutManager);
        circlePictureAdapter = new CommonStringPictureAdapter();
        rvPicture.setAdapter(circlePictureAdapter);
    }

    private void initEvent() {
        ciPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (circleEntity == null) {
                    return;
                }
                UiHelp.showCompanyDetailActivity(ArticleDetailActivity.this,circleEntity.getMovements().getCpyid());
            }
        });

        fvFace.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String text) {
                // The board's "/DEL" item becomes a DEL key-down event, so the EditText deletes as
                // it would for a hardware backspace.
                if (text.equals("/DEL")) {
                    etComment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    etComment.getText().insert(etComment.getSelectionStart(), text);
                }
            }
        });

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes whitespace-only input count as empty, which keeps the send button
                // grey and lets saveComment refuse it.
                content = etComment.getText().toString().trim();
                setSendState();
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is the refresh header, so taps on it are ignored.
                if (position == 0) {
                    return;
                }
                // list positions include the refresh header and the detail header
                clickPosition = position - 2;
                clickItem = true;
                // Tapping list position 5 selects comment index 3, stores its id as the reply
                // target and puts its author's name in the hint.
                commentId = adapter.getDatas().get(position - 2).getId();
                etComment.setHint("回复" + adapter.getDatas().get(position - 2).getName() + ":");
                // The emoji board is closed and the keyboard opened so the reply can be typed at
                // once.
                fvFace.setVisibility(View.GONE);
                ivFace.setImageResource(R.drawable.ic_input_face);
                isFace = false;
                KeyboardUtil.showSoftInput(etComment);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (UserUtil.isLogin()) {
                    // Ownership is decided by matching the logged-in user's phone to the
                    // comment's. Only an own comment records deleteItem and passes 2 as the first
                    // argument; others pass 1.
                    if (UserUtil.getUser().getPhone().equals(adapter.getDatas().get(position - 2).getPhone())) {
                        deleteItem = position - 2;
                        UiHelp.showCommentDeleteActivity(ArticleDetailActivity.this, 2, 1, adapter.getDatas().get(position - 2).getId());
                    } else {
                        UiHelp.showCommentDeleteActivity(ArticleDetailActivity.this, 1, 1, adapter.getDatas().get(position - 2).getId());
                    }
                } else {
                    UiHelp.showLoginWithPhoneActivity(ArticleDetailActivity.this);
                }
                // Returning true keeps the long press from also counting as a tap.
                return true;
            }
        });

        // Both paths share loadData; the current value of page decides whether the response
        // replaces the header and list or appends.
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

        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                fvFace.setVisibility(View.GONE);
                etComment.setText("");
                etComment.setHint("评论你想说的");
                etComment.setCursorVisible(false);
                clickItem = false;
                ivFace.setImageResource(R.drawable.ic_input_face);
                isFace = false;
                KeyboardUtil.hideSoftInput(ArticleDetailActivity.this);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        circlePictureAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The picture URLs are copied into a new ArrayList, and the viewer opens at the
                // tapped index.
                ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < circlePictureAdapter.getDatas().size(); i++) {
                    images.add(circlePictureAdapter.getDatas().get(i));
                }
                UiHelp.showImageDetailActivity(ArticleDetailActivity.this, position, images);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        etComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the EditText still handle the touch itself, so focus and
                // cursor placement work as usual.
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

    private void setSendState() {
        // This only changes how the button looks; saveComment checks content again before sending.
        if (StringUtils.isEmpty(content)) {
            tvSubmit.setTextColor(getResources().getColor(R.color.color_3));
            tvSubmit.setBackgroundResource(R.drawable.bg_can_not_sent);
        } else {
            tvSubmit.setTextColor(getResources().getColor(R.color.color_1));
            tvSubmit.setBackgroundResource(R.drawable.bg_can_sent);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_face, R.id.tv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_face:
                etComment.setCursorVisible(true);
                // The face button toggles: the first tap hides the keyboard, shows the board and
                // switches the icon to a keyboard; the next tap reverses each step.
                if (!isFace) {
                    KeyboardUtil.hideSoftInput(ArticleDetailActivity.this);
                    ivFace.setImageResource(R.drawable.ic_input_key);
                    fvFace.setVisibility(View.VISIBLE);
                    isFace = true;
                } else {
                    fvFace.setVisibility(View.GONE);
                    ivFace.setImageResource(R.drawable.ic_input_face);
                    isFace = false;
                    KeyboardUtil.showSoftInput(etComment);
                }
                break;
            case R.id.tv_submit:
                saveComment();
                break;
        }
    }

    private void saveComment() {
        if (StringUtils.isEmpty(content)) {
            UiHelp.makeToast(this, "请输入评论内容");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("context", content);
        // publishId holds the tapped comment's id for a reply and the post id otherwise; parentId
        // is always " ".
        if (clickItem) {
            params.put("publishId", commentId);
        } else {
            params.put("publishId", id);
        }
        params.put("parentId", " ");
        CircleApi.saveComment(commentListener, params);
    }

    private RequestListener commentListener = new RequestListener() {
        @Override
        public void onNext(String json) {
            dismissLoadingDialog();
            // The reply is parsed only for its message, which is shown as a toast.
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<CircleEntity.CommentListBean>>() {
            }.getType();
            JsonResponseEntity<CircleEntity.CommentListBean> jt = gson.fromJson(json, jsonType);
            UiHelp.makeToast(ArticleDetailActivity.this, jt.message);
            // A reply updates its row in place: for data index 3 the counter is raised and list
            // position 5 is redrawn. A top-level comment instead reloads page 1 and scrolls to the
            // top to show it.
            if (clickItem) {
                adapter.getDatas().get(clickPosition).setCount(adapter.getDatas().get(clickPosition).getCount() + 1);
                adapter.notifyItemChanged(clickPosition + 2);
            } else {
                page = 1;
                loadData();
                rvContent.smoothScrollToPosition(0);
            }
            // Each successful send, reply or top-level, posts a CommentClickEvent with type 1 and
            // number 1.
            CommentClickEvent event = new CommentClickEvent();
            event.setType(1);
            event.setNumber(1);
            EventBus.getDefault().post(event);
            // The input is reset the same way as on scrolling, so the next send defaults to a
            // top-level comment.
            fvFace.setVisibility(View.GONE);
            etComment.setText("");
            etComment.setHint("评论你想说的");
            etComment.setCursorVisible(false);
            clickItem = false;
            ivFace.setImageResource(R.drawable.ic_input_face);
            isFace = false;
            KeyboardUtil.hideSoftInput(ArticleDetailActivity.this);
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(ArticleDetailActivity.this, e.getMessage());
        }
    };

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("publishId", id);
        params.put("page", page);
        params.put("pageSize", pageSize);
        CircleApi.findCircleDetails(articleDetailListener, params);
    }

    private RequestListener articleDetailListener = new RequestListener() {
        @Override
        public void onNext(String json) {
            // Both spinners are stopped on every response, whichever direction made the request.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            dismissLoadingDialog();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<CircleEntity>>() {
            }.getType();
            JsonResponseEntity<CircleEntity> jt = gson.fromJson(json, jsonType);
            // With no data the method returns before the end test, so loading more stays on.
            if (jt.data == null) {
                return;
            }
            // Only page 1 fills the header and stores circleEntity, and it replaces the list;
            // later pages only append comments.
            if (page == 1) {
                circleEntity = jt.data;
                tvName.setText(jt.data.getMovements().getCpname());
                tvTitle.setText(jt.data.getMovements().getTitle());
                if (StringUtils.isEmpty(jt.data.getMovements().getTextContent())) {
                    tvDetail.setVisibility(View.GONE);
                } else {
                    tvDetail.setVisibility(View.VISIBLE);
                    tvDetail.setText(jt.data.getMovements().getTextContent());
                }

                // Only the two known tag values show the label, each with its own background; any
                // other or empty tag hides it.
                if (!StringUtil.isEmpty(jt.data.getMovements().getTags())) {
                    if (jt.data.getMovements().getTags().equals("热门")){
                        tvLabel.setVisibility(View.VISIBLE);
                        tvLabel.setText("热门");
                        tvLabel.setBackgroundResource(R.drawable.bg_post_circle);
                    } else if (jt.data.getMovements().getTags().equals("精华")) {
                        tvLabel.setVisibility(View.VISIBLE);
                        tvLabel.setText("精华");
                        tvLabel.setBackgroundResource(R.drawable.bg_jin_circle);
                    } else {
                        tvLabel.setVisibility(View.GONE);
                    }
                } else {
                    tvLabel.setVisibility(View.GONE);
                }

                Glide.with(ArticleDetailActivity.this).load(jt.data.getMovements().getLogo()).into(ciPhoto);
                String time = TimeUtil.getTimeShowString(jt.data.getMovements().getCreateDate(), true);
                tvTime.setText(time);
                tvZan.setText(jt.data.getMovements().getThumbup() + "人赞过");
                // The image field is read as comma-separated URLs only when it starts with "http";
                // two URLs joined by a comma give two grid cells.
                if (jt.data.getMovements().getImageContent().startsWith("http")) {
                    rvPicture.setVisibility(View.VISIBLE);
                    String content = jt.data.getMovements().getImageContent();
                    String[] a = content.split(",");
                    ArrayList<String> images = new ArrayList<>();
                    for (int i = 0; i < a.length; i++) {
                        images.add(a[i]);
                    }
                    circlePictureAdapter.setData(images);
                } else {
                    rvPicture.setVisibility(View.GONE);
                }
                tvTotalComment.setText("评论" + jt.data.getMovements().getComment());
                tvLiulan.setText("浏览" + jt.data.getMovements().getVisits());
                // An empty first page is shown as one placeholder bean marked empty; the end test
                // below then turns off loading more, since 0 is less than 20.
                if (jt.data.getCommentList().size() > 0) {
                    adapter.setData(jt.data.getCommentList());
                } else {
                    ArrayList<CircleEntity.CommentListBean> commentListBeans = new ArrayList<>();
                    CircleEntity.CommentListBean commentListBean = new CircleEntity.CommentListBean();
                    commentListBean.setEmpty(true);
                    commentListBeans.add(commentListBean);
                    adapter.setData(commentListBeans);
                }
            } else {
                adapter.appendData(jt.data.getCommentList());
            }
            // This checks the size of the page just received.
            if (jt.data.getCommentList().size() < pageSize) {
                // With pageSize 20, a page of 20 keeps load-more on and a page of 13 ends it.
                rvContent.noMoreLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // This undoes onLoadMore's increment so the next attempt asks for the same page; page
            // 1 is never lowered.
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(ArticleDetailActivity.this, e.getMessage());
        }
    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAnswerClickEvent(AnswerClickEvent event) {
        // The event gives a list position; subtracting the two header rows gives the comment
        // index.
        clickAnswerPosition = event.getPosition();
        UiHelp.showCommentDetailActivity(this, adapter.getDatas().get(clickAnswerPosition - 2).getId());

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAnswerSucessEvent(AnswerSucessEvent event) {
        // Type 1 adds one to the comment's reply count and any other type subtracts one; either
        // way a CommentClickEvent with number 1 and the matching type is passed on.
        int type = event.getType();
        CommentClickEvent evente = new CommentClickEvent();
        evente.setNumber(1);
        if (type == 1) {
            evente.setType(1);
            adapter.getDatas().get(clickAnswerPosition - 2).setCount(adapter.getDatas().get(clickAnswerPosition - 2).getCount() + 1);
            adapter.notifyItemChanged(clickAnswerPosition);
        } else {
            evente.setType(2);
            adapter.getDatas().get(clickAnswerPosition - 2).setCount(adapter.getDatas().get(clickAnswerPosition - 2).getCount() - 1);
            adapter.notifyItemChanged(clickAnswerPosition);
        }
        EventBus.getDefault().post(evente);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeleteCommentEvent(DeleteCommentEvent event) {
        ArrayList<CircleEntity.CommentListBean> entities = (ArrayList<CircleEntity.CommentListBean>) adapter.getDatas();
        CommentClickEvent evente = new CommentClickEvent();
        evente.setType(2);
        // The reported number is the comment's count plus one for the comment itself, read before
        // the row is removed.
        evente.setNumber(entities.get(deleteItem).getCount() + 1);
        EventBus.getDefault().post(evente);
        entities.remove(deleteItem);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZanClickEvent(ZanClickEvent event) {
        CircleEntity.CommentListBean entity = adapter.getDatas().get(clickAnswerPosition - 2);
        // Toggles the like flag between 1 and 0 and moves the like count by one in the same
        // direction.
        if (entity.getHasLiked() == 1) {
            adapter.getDatas().get(clickAnswerPosition - 2).setHasLiked(0);
            adapter.getDatas().get(clickAnswerPosition - 2).setThumbupNum(entity.getThumbupNum() - 1);
        } else {
            adapter.getDatas().get(clickAnswerPosition - 2).setHasLiked(1);
            adapter.getDatas().get(clickAnswerPosition - 2).setThumbupNum(entity.getThumbupNum() + 1);
        }
        adapter.notifyItemChanged(clickAnswerPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The EventBus subscription and both request listeners are released before the ButterKnife
        // views are unbound.
        ImmersionBar.with(this).destroy();
        EventBus.getDefault().unregister(this);
        articleDetailListener.cancel();
        commentListener.cancel();
        if (unbinder != null) unbinder.unbind();
    }
}
