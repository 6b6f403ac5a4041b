/*
 * Tests the screens a list's post item leads to. A story with no title is refused with an error on
 * the title field. Once filled in, it finishes and returns the new content as its result. The post
 * shows at row 1 of the list already open and is still there after the list is opened again. The
 * recognition screen refuses to post until a type and then a person are checked. After that, the
 * given recognition is the list's item at position 1.
 */
package app.contentlist;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cybenex.R;
import com.cybenex.content.activities.HEPostRecognition;
import com.cybenex.content.activities.HEPostStory;
import com.cybenex.content.new_models.Content;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The list's post item opens these screens; what they post comes back to the open list.
 */
public class PostingScreensTest extends ContentListScreen {

    @Test
    public void aPostedStoryGoesOnTopOfTheOpenList() {
        open(NEWS, 4);
        // Category 2 is one of the News menu's categories [1,2].
        HEPostStory post = Robolectric.buildActivity(HEPostStory.class,
                new Intent().putExtra("extra_categories", new ArrayList<>(asList(2)))).setup().get();
        EditText title = post.findViewById(R.id.etPostTitle);
        // The first tap is made with an empty title, so the field's error is expected instead of a
        // post.
        click(post.findViewById(R.id.btnPost));
        assertEquals("A title is needed.", title.getError().toString());

        title.setText("Team lunch");
        ((EditText) post.findViewById(R.id.etPostDescription)).setText("Friday at noon");
        click(post.findViewById(R.id.btnPost));
        assertTrue(post.isFinishing());
        assertEquals("Team lunch", ((Content) shadowOf(post).getResultIntent().getParcelableExtra("extra_content_item")).getTitle());
        // The open list shows the post without reloading; its title is read from the bound row at
        // adapter position 1.
        assertEquals("Team lunch", text(1, R.id.tvContentTitle).getText().toString());
        // Builds a new host and fragment, so the next check reads what the list loads fresh from
        // the hub.
        open(NEWS, 4);
        assertEquals(asList("Team lunch", "Friday at noon"), asList(list.contents.get(1).getTitle(), list.contents.get(1).getDescription()));
    }

    @Test
    public void aRecognitionGoesToThePickedPeopleWithThePickedType() {
        open(KUDOS, 7);
        HEPostRecognition give = Robolectric.buildActivity(HEPostRecognition.class).setup().get();
        // Lets the screen's posted work run so both list views are filled before items are
        // checked.
        idle();
        ListView types = give.findViewById(R.id.lvRecognitionTypes);
        ListView people = give.findViewById(R.id.lvRecognitionUsers);
        click(give.findViewById(R.id.btnPost));
        assertEquals("Pick a recognition.", ShadowToast.getTextOfLatestToast());
        // Checking only a type is not enough; the second tap is expected to fail on the people
        // check instead.
        types.setItemChecked(1, true);
        click(give.findViewById(R.id.btnPost));
        assertEquals("Pick at least one person.", ShadowToast.getTextOfLatestToast());

        people.setItemChecked(1, true);
        ((EditText) give.findViewById(R.id.etRecognitionMessage)).setText("For the review");
        click(give.findViewById(R.id.btnPost));
        assertTrue(give.isFinishing());
        // The new recognition sits at position 1 of the list opened on KUDOS, and its first
        // recognized user is the person checked at index 1.
        Content given = list.contents.get(1);
        assertEquals(asList("Thanks", "For the review", "Alan Turing"),
                asList(given.getTitle(), given.getDescription(), given.getRecognizedUsers().get(0).getName()));
    }
}
