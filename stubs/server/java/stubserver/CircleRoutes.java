package stubserver;

import static stubserver.StubServer.db;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.Db.Comment;
import stubserver.Db.Post;
import stubserver.Db.User;
import stubserver.StubServer.Endpoint;
import stubserver.StubServer.Req;

/** The industry circle (circle/): posts, their comments, likes and follows. */
final class CircleRoutes {

    static void add(Map<String, Endpoint> routes) {
        routes.put("circle/findCategoryList", q -> {
            List<String> names = Arrays.asList(q.string("cname").split(","));
            return db.categories.stream().filter(c -> q.string("cname").isEmpty() || names.contains(db.industries.get(c.ca1id - 1)))
                    .map(db::categoryJson).collect(Collectors.toList());
        });
        routes.put("circle/saveCategory", q -> {
            q.me().circleCategorys = q.string("cname");
            return null;
        });
        // tags: 0 all, 1 hot, 2 featured, 3 followed by the caller
        routes.put("circle/findCircleList", q -> {
            int caid = q.integer("caid", 0);
            String tags = q.string("tags");
            Comparator<Post> newest = Comparator.comparingLong((Post p) -> -p.created);
            return q.page(db.posts.stream().filter(p -> p.caid == caid).filter(p -> tags.equals("1") ? db.postTags(p).equals("热门")
                            : tags.equals("2") ? p.tags.equals("精华") : !tags.equals("3") || db.follows(q.user, p.id))
                    .sorted(tags.equals("1") ? Comparator.comparingInt((Post p) -> -score(p)).thenComparing(newest) : newest)
                    .map(p -> db.postJson(p, q.user)).collect(Collectors.toList()));
        });
        routes.put("circle/releaseCircle", q -> {
            User me = q.me();
            if (db.category(q.integer("caid", 0)) == null) {
                throw fail("请选择圈子");
            }
            if (q.string("title").isEmpty()) {
                throw fail("请输入标题");
            }
            Post p = new Post();
            p.id = db.next("p");
            p.caid = q.integer("caid", 0);
            p.author = me.phone;
            p.title = q.string("title");
            p.text = q.string("context");
            p.images = String.join(",", q.urls("imgFiles"));
            p.created = Db.now();
            db.posts.add(p);
            q.msg = "发布成功";
            return db.postJson(p, me);
        });
        routes.put("circle/saveFocus", q -> {
            User me = q.me();
            q.msg = Db.toggle(db.follows, me.phone, post(q).id) ? "关注成功" : "取消关注";
            return null;
        });
        routes.put("circle/addCircleThumbup", q -> {
            User me = q.me();
            q.msg = Db.toggle(db.likes, post(q).id, me.phone) ? "点赞成功" : "取消点赞";
            return null;
        });
        routes.put("circle/addCommentThumbup", q -> {
            User me = q.me();
            q.msg = Db.toggle(db.likes, comment(q).id, me.phone) ? "点赞成功" : "取消点赞";
            return null;
        });
        routes.put("circle/addCircleForward", q -> {
            q.me();
            post(q).forwarding++;
            return null;
        });
        routes.put("circle/findCircleDetails", q -> {
            Post p = post(q);
            if (q.integer("page", 1) == 1) {
                p.visits++;
            }
            return map("movements", db.postJson(p, q.user),
                    "commentList", q.page(db.tops(p.id).stream().map(c -> db.circleCommentJson(c, q.user)).collect(Collectors.toList())));
        });
        // publishId: a post (new comment) or a top-level comment (reply, quoting parentId if given)
        routes.put("circle/saveComment", q -> {
            User me = q.me();
            Comment c = GoodsRoutes.newComment(q, me, "publishId", "cc", id -> db.post(id) != null);
            q.msg = "评论成功";
            return db.circleCommentJson(c, me);
        });
        routes.put("circle/commentDetails", q -> {
            Comment top = comment(q);
            Map<String, Object> head = db.circleCommentJson(top, q.user);
            head.put("totalCount", db.commentsOn(top.target).size());
            return map("commentList", head, "commentSon", q.page(db.replies(top.id).stream().map(c -> {
                Comment quoted = c.replyTo == null ? null : db.comment(c.replyTo);
                return map("commentListSon", db.circleCommentJson(c, q.user),
                        "comment", quoted == null ? null : map("id", quoted.id, "name", db.author(quoted.author)[0], "content", quoted.content));
            }).collect(Collectors.toList())));
        });
        routes.put("circle/deleteComment", q -> GoodsRoutes.deleteComment(q, "cc"));
        routes.put("circle/interactive", q -> {
            User me = q.me();
            return map("count", interactions(me).stream().filter(c -> c.created > me.readAt).count());
        });
        // replies to the caller's posts and comments, newest first
        routes.put("circle/findInteractive", q -> {
            User me = q.me();
            me.readAt = Db.now();
            return q.page(interactions(me).stream().map(c -> {
                String[] a = db.author(c.author);
                Comment mine = c.replyTo != null ? db.comment(c.replyTo) : c.root != null ? db.comment(c.root) : null;
                Map<String, Object> son = mine == null ? map("id", c.target, "title", db.post(c.target).title, "content", "")
                        : map("id", mine.id, "title", "", "content", mine.content);
                return map("commentDad", map("id", c.id, "name", a[0], "logo", a[1], "created", c.created, "content", c.content), "commentSon", son);
            }).collect(Collectors.toList()));
        });
    }

    private static int score(Post p) {
        return Db.of(db.likes, p.id).size() + db.commentsOn(p.id).size() + p.forwarding;
    }

    private static List<Comment> interactions(User me) {
        return db.comments.stream().filter(c -> c.id.startsWith("cc") && !c.author.equals(me.phone)).filter(c -> {
            Comment to = c.replyTo != null ? db.comment(c.replyTo) : c.root != null ? db.comment(c.root) : null;
            return to != null ? to.author.equals(me.phone) : db.post(c.target) != null && db.post(c.target).author.equals(me.phone);
        }).sorted(Comparator.comparingLong((Comment c) -> -c.created)).collect(Collectors.toList());
    }

    private static Post post(Req q) {
        Post p = db.post(q.string("publishId"));
        if (p == null) {
            throw fail("帖子不存在或已删除");
        }
        return p;
    }

    private static Comment comment(Req q) {
        Comment c = db.comment(q.string("commentId"));
        if (c == null || !c.id.startsWith("cc")) {
            throw fail("评论不存在或已删除");
        }
        return c;
    }
}
