/*
 * Groups up to three local book entries in one holder. The shorter constructors fill the empty
 * slots by repeating the last book given, so no slot is left null unless a null is passed in.
 */
package com.sylalor.now.model;

public class MuslimNow_Books_3 {

    MuslimNow_BooksLocal book1;

    MuslimNow_BooksLocal book2;

    MuslimNow_BooksLocal book3;

    public MuslimNow_Books_3(MuslimNow_BooksLocal bk1, MuslimNow_BooksLocal bk2, MuslimNow_BooksLocal bk3) {
        this.book1 = bk1;
        this.book2 = bk2;
        this.book3 = bk3;
    }

    /**
     * Example: (a, b) yields book1 a, book2 b, book3 b.
     */
    public MuslimNow_Books_3(MuslimNow_BooksLocal bk1, MuslimNow_BooksLocal bk2) {
        this.book1 = bk1;
        this.book2 = bk2;
        this.book3 = bk2;
    }

    /**
     * All three slots hold the same reference, bk1.
     */
    public MuslimNow_Books_3(MuslimNow_BooksLocal bk1) {
        this.book1 = bk1;
        this.book2 = bk1;
        this.book3 = bk1;
    }

    public MuslimNow_BooksLocal getBook1() {
        return book1;
    }

    public void setBook1(MuslimNow_BooksLocal book1) {
        this.book1 = book1;
    }

    public MuslimNow_BooksLocal getBook2() {
        return book2;
    }

    public void setBook2(MuslimNow_BooksLocal book2) {
        this.book2 = book2;
    }

    public MuslimNow_BooksLocal getBook3() {
        return book3;
    }

    public void setBook3(MuslimNow_BooksLocal book3) {
        this.book3 = book3;
    }
}
