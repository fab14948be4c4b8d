/*
 * Robolectric tests of the cards feature: open() starts the Cards screen online and waits for its
 * pager adapter, which means the Parse cards have loaded into the first tab and the static
 * cardFragment.cardsFragment list. CardActivity, the editor, reads its card from the static
 * CardActivity.card, so the tests set that field before building the editor. Sharing composes a
 * PNG, sends it with ACTION_SEND and raises the card's shareCount on the server, which is checked
 * by polling Parse.
 */
package com.sylalor.now.activities.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseQuery;
import com.sylalor.now.Await;
import com.sylalor.now.R;
import com.sylalor.now.TestDevice;
import com.sylalor.now.adapters.CardsRViewAdapter;
import com.sylalor.now.model.CardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    private static Cards open() {
        TestDevice.online();
        Cards screen = Robolectric.buildActivity(Cards_.class).setup().get();
        // The pager gets its adapter after loading, so callers can read the fragments right away.
        Await.until(() -> screen.pager.getAdapter() != null);
        return screen;
    }

    @Test
    public void allTabListsTheParseCardsAndATapOpensTheEditor() {
        Cards screen = open();
        // Fragment 0 is the All tab, which lists every card.
        Fragment all = screen.getSupportFragmentManager().getFragments().get(0);
        RecyclerView.Adapter<?> list = ((RecyclerView) all.getView().findViewById(R.id.rViewCards)).getAdapter();
        assertEquals(2, list.getItemCount());
        CardsRViewAdapter adapter = (CardsRViewAdapter) list;
        CardsRViewAdapter.View_Holder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        // The row tap sets CardActivity.card and starts the editor, so the title shown in the row
        // must equal that card's description.
        row.itemView.findViewById(R.id.rlMainItem).performClick();
        assertEquals(CardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CardActivity.card.getDesc(), ((TextView) row.itemView.findViewById(R.id.cardTitle)).getText().toString());
    }

    @Test
    public void theEditorSharesTheComposedCardAndCountsTheShare() throws Exception {
        open();
        CardActivity.card = cardFragment.cardsFragment.get(0);
        String id = CardActivity.card.getObjectId();
        // A blocking server read takes the share count before sharing, as the baseline for the +1
        // check.
        int shares = ParseQuery.getQuery(CardItem.class).get(id).getInt("shareCount");
        // Granting both storage permissions lets the editor write the image without a permission
        // prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CardActivity editor = Robolectric.buildActivity(CardActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.editmassage)).setText("Peace");
        // FileProvider keeps the roots of an earlier test's data dir in a static cache
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The share tap builds the image and starts the send intent right away; the counter update
        // follows later.
        editor.findViewById(R.id.imShare).performClick();
        Intent sent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/png", sent.getType());
        // Fetch errors count as not yet, so the wait keeps polling until the server shows shares +
        // 1.
        Await.until(() -> {
            try { return ParseQuery.getQuery(CardItem.class).get(id).getInt("shareCount") == shares + 1; }
            catch (Exception e) { return false; }
        });
    }

    @Test
    public void backWithTheColourPickerOpenClosesThePickerAndKeepsTheEditor() {
        open();
        CardActivity.card = cardFragment.cardsFragment.get(0);
        CardActivity editor = Robolectric.buildActivity(CardActivity.class).setup().get();
        editor.findViewById(R.id.imColor).performClick();
        // With the picker open, back must hide the picker and not close the editor.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.picker).getVisibility());
        assertFalse(editor.isFinishing());
    }
}
