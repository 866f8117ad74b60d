/*
 * Drives the IM chat screen with a product card. The test logs in to IM, asks UiHelp to start the
 * single chat with a ShopAttachment, builds that activity from the recorded intent and clicks the
 * card's send button. It then checks that the session holds one message whose ShopDetailAttachment
 * carries the card's fields, and that the sent message is drawn as a card without a send button.
 * layout drains the main looper and forces a fixed-size measure and layout, because the
 * RecyclerView has no row views for positions it has not laid out.
 */
package com.lv.jaltanex.nimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.attachment.ShopAttachment;
import com.netease.nim.uikit.business.session.attachment.ShopDetailAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductCardChatTest {

    @Test
    public void sendingTheCardPutsAProductDetailIntoTheSession() {
        // The IM client must have a logged-in account before messages can be stored in a session.
        NIMClient.getService(AuthService.class).login(new LoginInfo("buyer3", "token3"));
        ShopAttachment card = new ShopAttachment();
        card.setTitle("棉布红色");
        card.setWant(7);
        card.setAccid("seller3");
        card.setId("spu9");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelp.showSingleChatActivity(host, "seller3", card, "样品公司");
        // Robolectric does not launch started activities, so the chat is built from the intent
        // UiHelp started on the host, which carries the card and the peer.
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = chat.findViewById(R.id.nim_message_list);
        layout(chat);
        // Position 0 holds the unsent card preview, and its iv_sent button sends the card.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_sent).performClick();

        List<IMMessage> session = NIMClient.getService(MsgService.class).queryMessageList("seller3");
        assertEquals(1, session.size());
        ShopDetailAttachment detail = (ShopDetailAttachment) session.get(0).getAttachment();
        assertEquals("棉布红色", detail.getCMSYYProductName());
        // The want count 7 becomes the describe text, with a fixed suffix appended.
        assertEquals("7人想要", detail.getCMSYYProductDescribe());
        // The spu id travels in the open-url field.
        assertEquals("spu9", detail.getCMSYYProductOpenUrl());

        layout(chat);
        View sent = list.getLayoutManager().findViewByPosition(1);
        // The sent card at position 1 has no send button, which tells it apart from the preview.
        assertNull(sent.findViewById(R.id.iv_sent));
        assertEquals("棉布红色", ((TextView) sent.findViewById(R.id.tv_title)).getText().toString());
    }

    private static void layout(Activity activity) {
        // Runs pending main-looper tasks, such as adapter updates, before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs of 480×800 give the window a real size, so the list binds rows for visible
        // positions.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }
}
