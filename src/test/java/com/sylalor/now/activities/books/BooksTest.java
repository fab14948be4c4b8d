/*
 * Robolectric tests that drive the book screens end to end: BooksLibrary_ loads the Parse books
 * into the static list book_2_RecentlyAdded.muslimNow_booksItem, and a cover or search hit sets
 * the static BookDetails.book before the details screen starts. The details screen downloads the
 * file and records its size and path in MuslimNowParameters under keys built from the book's
 * objectId. It then starts a reader chosen by format: MuPDFActivity for a PDF, BookViewHTML for an
 * unzipped HTML book. fromShelf and downloadAndOpen chain these steps, and the static fields are
 * how one screen's state reaches the next.
 */
package com.sylalor.now.activities.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdflib.MuPDFActivity;
import com.sylalor.now.Await;
import com.sylalor.now.R;
import com.sylalor.now.TestDevice;
import com.sylalor.now.activities.books.fragments.book_2_RecentlyAdded;
import com.sylalor.now.adapters.BookLibraryRViewAdapter;
import com.sylalor.now.business.MuslimNowParameters;
import com.sylalor.now.model.MuslimNow_BooksLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    /** Opens the library as the Books tile does and takes the book with this title from the shelf. */
    private static MuslimNow_BooksLocal fromShelf(String title) {
        // The device is marked online before setup() so that the load started by the activity
        // lifecycle can reach the backend.
        TestDevice.online();
        // Building and setting up the library is what fills the static shelf list read below.
        BooksLibrary library = Robolectric.buildActivity(BooksLibrary_.class).setup().get();
        // Waits for the two books the backend holds; any other count keeps Await polling.
        Await.until(() -> book_2_RecentlyAdded.muslimNow_booksItem.size() == 2);
        for (MuslimNow_BooksLocal b : book_2_RecentlyAdded.muslimNow_booksItem)
            if (b.getTitle().equals(title)) return b;
        // A title not found fails the test with the title as its message.
        throw new AssertionError(title);
    }

    /** Downloads the book from its details screen and taps Open; returns the started intent. */
    private static Intent downloadAndOpen(MuslimNow_BooksLocal book) {
        // The details screen takes its book from this static field, so the field must be set
        // before the activity is built.
        BookDetails.book = book;
        BookDetails details = Robolectric.buildActivity(BookDetails_.class).setup().get();
        // The title check proves the screen bound the book that was set, not one left over from an
        // earlier test.
        assertEquals(book.getTitle(), ((TextView) details.findViewById(R.id.txtBookTitle)).getText().toString());
        details.findViewById(R.id.imDownload).performClick();
        MuslimNowParameters p = new MuslimNowParameters(details);
        // Completion is read from preferences: for objectId abc the keys are abc_BookSize and
        // abc_Path, and with the default of 0 the wait holds until the full size is written.
        Await.until(() -> p.getLoong(book.getObjectId() + "_BookSize", 0) == book.getFileSize());
        // The file at the stored path must have the complete length, not just a size entry.
        assertEquals(book.getFileSize(), new File(p.getString(book.getObjectId() + "_Path")).length());
        details.findViewById(R.id.rlOpen).performClick();
        // The Open tap's intent is read from the shadow instead of launching the reader.
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void libraryShelvesTheParseBooksAndACoverOpensItsDetails() {
        TestDevice.online();
        BooksLibrary library = Robolectric.buildActivity(BooksLibrary_.class).setup().get();
        // The pager adapter appears once loading is done, so after this wait the shelf list is
        // filled.
        Await.until(() -> library.pagerYtLists.getAdapter() != null);
        assertEquals(2, book_2_RecentlyAdded.muslimNow_booksItem.size());
        BookLibraryRViewAdapter shelf = new BookLibraryRViewAdapter(library, book_2_RecentlyAdded.muslimNow_booksItem, 1);
        BookLibraryRViewAdapter.View_Holder row = shelf.onCreateViewHolder(new FrameLayout(library), 0);
        shelf.onBindViewHolder(row, 0);
        // Row 0 shows books 0 to 2 in its three cover slots, so the second slot, imBook2, maps to
        // list index 1, as the last assertion checks.
        row.itemView.findViewById(R.id.imBook2).performClick();
        assertEquals(BookDetails_.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
        assertEquals(book_2_RecentlyAdded.muslimNow_booksItem.get(1).getObjectId(), BookDetails.book.getObjectId());
    }

    @Test
    public void aShelfRowReusedForTheLastBookShowsNoCoversOfTheRowBefore() {
        List<MuslimNow_BooksLocal> books = new ArrayList<>();
        for (int i = 1; i <= 4; i++)
            books.add(new MuslimNow_BooksLocal("book" + i, new Date(), "Book " + i, "Author", "", "Fiqh", "pdf", "", "", 0, 0, 0, 0, 0));
        // Four books give two rows of up to three covers: books 1 to 3, then book 4 by itself.
        BookLibraryRViewAdapter shelf = new BookLibraryRViewAdapter(RuntimeEnvironment.getApplication(), books, 1);
        BookLibraryRViewAdapter.View_Holder row = shelf.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding position 0 fills all three slots and makes them visible before the holder is
        // reused.
        shelf.onBindViewHolder(row, 0);
        shelf.onBindViewHolder(row, 1); // the row of books 1-3 scrolls away and its holder now shows book 4 alone
        // Either GONE or INVISIBLE passes; a slot left VISIBLE would still show a cover from the
        // row before.
        assertNotEquals(View.VISIBLE, row.itemView.findViewById(R.id.imBook2).getVisibility());
        assertNotEquals(View.VISIBLE, row.itemView.findViewById(R.id.imBook3).getVisibility());
    }

    @Test
    public void searchListsJustTheMatchesAndATapOpensTheBook() {
        TestDevice.online();
        BooksLibrary library = Robolectric.buildActivity(BooksLibrary_.class).setup().get();
        Await.until(() -> library.pagerYtLists.getAdapter() != null);
        // No title matches Tafsir; matches go to the search field's suggestion adapter when the
        // search button is clicked.
        library.editSearchLists.setText("Tafsir");
        library.imageButton.performClick();
        assertEquals(0, library.editSearchLists.getAdapter().getCount());
        library.editSearchLists.setText("Mosque");
        library.imageButton.performClick();
        // Mosque matches a single title, so position 0 below is that book.
        assertEquals(1, library.editSearchLists.getAdapter().getCount());
        // Tapping suggestion 0 sets BookDetails.book, as the next line checks.
        library.editSearchLists.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Manners of the Mosque", BookDetails.book.getTitle());
    }

    @Test
    public void aBookJustDownloadedShowsInMyLibrary() {
        TestDevice.online();
        BooksLibrary library = Robolectric.buildActivity(BooksLibrary_.class).setup().get();
        Await.until(() -> library.pagerYtLists.getAdapter() != null);
        // Page 1 is My Library; its RecyclerView is captured while the list is still empty.
        library.pagerYtLists.setCurrentItem(1);
        RecyclerView myLib = library.bookPagerAdapter.tab1.getView().findViewById(R.id.rView);
        assertEquals(0, myLib.getAdapter().getItemCount());
        downloadAndOpen(book_2_RecentlyAdded.muslimNow_booksItem.get(0));
        // The same captured view is read after the pager moves on, so the count only changes if
        // the tab updates its adapter for the new download.
        library.pagerYtLists.setCurrentItem(2);
        assertEquals(1, myLib.getAdapter().getItemCount());
    }

    @Test
    public void aPdfBookDownloadsAndOpensInTheReader() {
        MuslimNow_BooksLocal book = fromShelf("Morning and Evening Remembrance");
        Intent open = downloadAndOpen(book);
        assertEquals(MuPDFActivity.class.getName(), open.getComponent().getClassName());
        // The downloaded PDF is named after the book's objectId with a .pdf extension.
        assertTrue(open.getData().getPath().endsWith(book.getObjectId() + ".pdf"));
        MuPDFActivity reader = Robolectric.buildActivity(MuPDFActivity.class, open).setup().get();
        ViewGroup pages = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        // The reader's content root holds a page container whose first page has an ImageView as
        // its first child, and the rendered page is read from that view's bitmap.
        Bitmap page = ((BitmapDrawable) ((ImageView) ((ViewGroup) pages.getChildAt(0)).getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(595, page.getWidth()); // the A4 page of the PDF, drawn
    }

    @Test
    public void anHtmlBookIsUnzippedAndShownInAWebView() {
        MuslimNow_BooksLocal book = fromShelf("Manners of the Mosque");
        Intent open = downloadAndOpen(book);
        assertEquals(BookViewHTML.class.getName(), open.getComponent().getClassName());
        assertTrue(new File(BookViewHTML.urlPath.substring(7)).isFile());
        WebView web = Robolectric.buildActivity(BookViewHTML.class, open).setup().get().webView;
        // The WebView must have loaded exactly the URL the reader stored.
        assertEquals(BookViewHTML.urlPath, shadowOf(web).getLastLoadedUrl());
    }
}
