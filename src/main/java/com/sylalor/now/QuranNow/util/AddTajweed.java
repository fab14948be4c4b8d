/*
 * Marks tajweed recitation rules in Arabic text by wrapping matching letter-and-diacritic
 * sequences in HTML font tags, with most colors read from string resources through the stored
 * Context. Each add* method, and tajweed, takes a string and returns a new one with that rule's
 * spans added. They share the fchar table of noon and tanween forms and the alpha letter set but
 * keep no other state, so the code enforces no call order, though spans from one call stay in the
 * text that the next call sees. Matches are found with contains or indexOf and rewritten with
 * String.replaceAll, so every occurrence of a pattern is replaced at once and the pattern is read
 * as a regular expression.
 */
package com.sylalor.now.QuranNow.util;

import android.content.Context;

import com.sylalor.now.R;

public class AddTajweed {
    /**
     * Building blocks for fchar: noon with and without sukun, the three tanween marks alone and
     * with a following alef or ya, and seven further marks that fchar joins to them before, after
     * or after a space.
     */
    String noon = "ن";
    String noonSukun = "نْ";
    String fathatan = "ً";
    String kasratan = "ٍ";
    String dammatan = "ٌ";
    String fathatanAlef = "ًا";
    String kasratanYa = "ٍى";
    String fathatanYa = "ًى";
    String dammatanYa = "ٌى";
    String mark1 = "ۙ";
    String mark2 = "ۚ";
    String mark3 = "ۗ";
    String mark4 = "ۢ";
    String mark5 = "ۭ";
    String mark6 = "ۖ";
    String mark7 = "ۛ";
    // The first 30 entries are noon forms, the last 154 are tanween forms.
    String[] fchar = {noonSukun + mark1, noonSukun + mark2, noonSukun + mark3, noonSukun + mark4, noonSukun + mark5, noonSukun + mark6, noonSukun + mark7,
            noonSukun + mark1, noonSukun + mark2, noonSukun + mark3, noonSukun + mark4, noonSukun + mark5, noonSukun + mark6, noonSukun + mark7, noonSukun,
            noon + mark1, noon + mark2, noon + mark3, noon + mark4, noon + mark5, noon + mark6, noon + mark7,
            noon + mark1, noon + mark2, noon + mark3, noon + mark4, noon + mark5, noon + mark6, noon + mark7, noon, fathatanYa + mark1,
            fathatanYa + mark2, fathatanYa + mark3, fathatanYa + mark4, fathatanYa + mark5, fathatanYa + mark6, fathatanYa + mark7,
            mark1 + fathatanYa, mark2 + fathatanYa, mark3 + fathatanYa, mark4 + fathatanYa, mark5 + fathatanYa, mark6 + fathatanYa, mark7 + " " +
            fathatanYa, fathatanYa + " " + mark1, fathatanYa + " " + mark2, fathatanYa + " " + mark3, fathatanYa + " " + mark4, fathatanYa + " " + mark5,
            fathatanYa + " " + mark6, fathatanYa + " " + mark7, fathatanYa, dammatanYa + mark1, dammatanYa + mark2, dammatanYa + mark3,
            dammatanYa + mark4, dammatanYa + mark5, dammatanYa + mark6, dammatanYa + mark7, mark1 + dammatanYa, mark2 + dammatanYa, mark3 + dammatanYa,
            mark4 + dammatanYa, mark5 + dammatanYa, mark6 + dammatanYa, mark7 + " " + dammatanYa, dammatanYa + " " + mark1, dammatanYa + " " + mark2,
            dammatanYa + " " + mark3, dammatanYa + " " + mark4, dammatanYa + " " + mark5, dammatanYa + " " + mark6, dammatanYa + " " + mark7, dammatanYa,
            fathatanAlef + mark1, fathatanAlef + mark2, fathatanAlef + mark3, fathatanAlef + mark4, fathatanAlef + mark5, fathatanAlef + mark6,
            fathatanAlef + mark7, mark1 + fathatanAlef, mark2 + fathatanAlef, mark3 + fathatanAlef, mark4 + fathatanAlef, mark5 + fathatanAlef,
            mark6 + fathatanAlef, mark7 + fathatanAlef, fathatanAlef + " " + mark1, fathatanAlef + " " + mark2, fathatanAlef + " " + mark3,
            fathatanAlef + " " + mark4, fathatanAlef + " " + mark5, fathatanAlef + " " + mark6, fathatanAlef + " " + mark7, fathatanAlef, kasratanYa + mark1,
            kasratanYa + mark2, kasratanYa + mark3, kasratanYa + mark4, kasratanYa + mark5, kasratanYa + mark6, kasratanYa + mark7, mark1 + kasratanYa,
            mark2 + kasratanYa, mark3 + kasratanYa, mark4 + kasratanYa, mark5 + kasratanYa, mark6 + kasratanYa, mark7 + kasratanYa, kasratanYa + " " + mark1,
            kasratanYa + " " + mark2, kasratanYa + " " + mark3, kasratanYa + " " + mark4, kasratanYa + " " + mark5, kasratanYa + " " + mark6,
            kasratanYa + " " + mark7, kasratanYa, fathatan + mark1, fathatan + mark2, fathatan + mark3, fathatan + mark4, fathatan + mark5, fathatan + mark6,
            fathatan + mark7, mark1 + fathatan, mark2 + fathatan, mark3 + fathatan, mark4 + fathatan, mark5 + fathatan, mark6 + fathatan, mark7 + fathatan,
            fathatan + " " + mark1, fathatan + " " + mark2, fathatan + " " + mark3, fathatan + " " + mark4, fathatan + " " + mark5, fathatan + " " + mark6,
            fathatan + " " + mark7, fathatan, kasratan + mark1, kasratan + mark2, kasratan + mark3, kasratan + mark4, kasratan + mark5,
            kasratan + mark6, kasratan + mark7, mark1 + kasratan, mark2 + kasratan, mark3 + kasratan, mark4 + kasratan, mark5 + kasratan,
            mark6 + kasratan, mark7 + kasratan, kasratan + " " + mark1, kasratan + " " + mark2, kasratan + " " + mark3, kasratan + " " + mark4,
            kasratan + " " + mark5, kasratan + " " + mark6, kasratan + " " + mark7, kasratan, dammatan + mark1, dammatan + mark2, dammatan + mark3,
            dammatan + mark4, dammatan + mark5, dammatan + mark6, dammatan + mark7, mark1 + dammatan, mark2 + dammatan, mark3 + dammatan,
            mark4 + dammatan, mark5 + dammatan, mark6 + dammatan, mark7 + dammatan, dammatan + " " + mark1, dammatan + " " + mark2, dammatan + " " + mark3,
            dammatan + " " + mark4, dammatan + " " + mark5, dammatan + " " + mark6, dammatan + " " + mark7, dammatan};

    /**
     * Letters accepted by checkCharIsLetter, which tajweed uses to find the first letter after a
     * needle.
     */
    char[] alpha = {'ا', 'ب', 'ت', 'ث', 'ج', 'ح', 'خ', 'د', 'ذ', 'ر', 'ز', 'س', 'ش', 'ص', 'ض', 'ط', 'ظ', 'ع', 'غ', 'ف', 'ق',
            'ك', 'ل', 'م', 'ن', 'و', 'ى', 'ي', 'ء', 'ئ', 'ؤ', 'ة', 'أ', 'إ',};
    /**
     * Source of the color strings; each add* method reads its color from it first, so it must be
     * non-null before any of them runs.
     */
    Context cont;

    public AddTajweed(Context cont) {
        this.cont = cont;
    }

    /**
     * Colors noon with shadda and a vowel, then meem with shadda and a vowel, wrapping every
     * occurrence of each. The noon patterns are tested by checkIgham against original, the input
     * before any change here, while the meem patterns are wrapped without that test.
     */
    public String addGhunah(String txt) {
        String color = cont.getString(R.string.ghunna_color);
        String original = txt;

        if (txt.contains("نّ" + "َ")) {
            if (checkIgham("نّ" + "َ", original)) {
                txt = txt.replaceAll("نّ" + "َ", "<font color='" + color + "'>" + "نّ" + "َ" + "</font>");
            }
        }
        if (txt.contains("نّ" + "ِ")) {
            if (checkIgham("نّ" + "ِ", original)) {
                txt = txt.replaceAll("نّ" + "ِ", "<font color='" + color + "'>" + "نّ" + "ِ" + "</font>");
            }
        }

        if (txt.contains("نّ" + "ُ")) {
            if (checkIgham("نّ" + "ُ", original)) {
                txt = txt.replaceAll("نّ" + "ُ", "<font color='" + color + "'>" + "نّ" + "ُ" + "</font>");
            }
        }


        if (txt.contains("مّ" + "ُ")) {
            txt = txt.replaceAll("مّ" + "ُ", "<font color='" + color + "'>" + "مّ" + "ُ" + "</font>");
        }

        if (txt.contains("مّ" + "َ")) {
            txt = txt.replaceAll("مّ" + "َ", "<font color='" + color + "'>" + "مّ" + "َ" + "</font>");
        }

        if (txt.contains("مّ" + "ِ")) {
            txt = txt.replaceAll("مّ" + "ِ", "<font color='" + color + "'>" + "مّ" + "ِ" + "</font>");
        }

        return txt;
    }

    /**
     * True when by never appears directly followed by a closing font tag in txt, meaning no span
     * ending with that pattern is there yet.
     */
    private boolean checkIgham(String by, String txt) {
        return !txt.contains(by + "</font>");
    }

    /**
     * Returns the index just past a span that starts at start and wraps one preceding char and
     * pattern in font tags of the given color.
     */
    private int spanEnd(int start, String color, String pattern) {
        // With color "#FF0000" the opening tag is 13 + 7 + 2 = 22 chars, so for a 3-char pattern
        // such as tanween, space and letter the result is start + 22 + 1 + 3 + 7 = start + 33.
        return start + ("<font color='" + color + "'>").length() + 1 + pattern.length() + "</font>".length();
    }

    /**
     * Colors the five qalqala letters everywhere they carry sukun, then the same letters with a
     * vowel or tanween only when they end txt.
     */
    public String addQalqala(String txt) {
        String[] tempText = {"قْ", "طْ", "بْ", "جْ", "دْ",};
        String[] allAppear = {"قَ", "قِ", "قُ", "طَ", "طِ", "طُ", "بَ", "بِ", "بُ", "جَ", "جِ", "جُ", "دِ", "دَ", "دُ",
                "قً", "قٍ", "قٌ", "طً", "طٍ", "طٌ", "بً", "بٍ", "بٌ", "جً", "جٍ", "جٌ", "دً", "دٍ", "دٌ"};
        String color = cont.getString(R.string.qlaqla_color);

        // The bound 5 equals the length of tempText, and replaceAll wraps every occurrence of each
        // entry.
        for (int t = 0; t < 5; t++) {
            if (txt.contains(tempText[t])) {
                txt = txt.replaceAll(tempText[t], "<font color='" + color + "'>" + tempText[t] + "</font>");
            }
        }

        // After one end match the text ends with the closing tag, so no later entry can match and
        // at most one end span is added; the bound 30 equals the length of allAppear.
        for (int a = 0; a < 30; a++) {
            if (txt.endsWith(allAppear[a])) {
                txt = txt.substring(0, txt.length() - allAppear[a].length()) + "<font color='" + color + "'>" + allAppear[a] + "</font>";
            }
        }

        return txt;
    }

    /**
     * Colors noon and tanween forms followed, joined or after one space, by one of the fifteen
     * letters in temp, then meem, with or without sukun, followed by ba.
     */
    public String addIkhfaa(String txt) {
        String color = cont.getString(R.string.ikhfaa_color);

        String[] temp = {"كُ", "كَ", "كِ", "ك", "قَ", "قُ", "قِ", "ق", "فَ", "فِ", "فُ", "ف", "ظَ", "ظِ", "ظُ", "ظ",
                "طَ", "طِ", "طُ", "ط", "ضَ", "ضِ", "ضُ", "ض", "صَ", "صُ", "صِ", "ص", "شَ", "شُ", "شِ", "ش", "سَ",
                "سِ", "سُ", "س", "زَ", "زُ", "زِ", "ز", "ذِ", "ذُ", "ذَ", "ذ", "جَ", "جِ", "جُ", "ج", "ثَ", "ثُ", "ثِ", "ث",
                "تَ", "تُ", "تِ", "ت", "دَ", "دِ", "دُ", "د"};


        // Noon forms are the first fchar.length - 154 entries; each form-plus-letter match is
        // wrapped as it stands.
        for (int i = 0; i < fchar.length - 154; i++) {
            for (int t = 0; t < temp.length; t++) {
                if (txt.contains(fchar[i] + temp[t])) {
                    txt = txt.replaceAll(fchar[i] + temp[t], "<font color='" + color + "'>" + fchar[i] + temp[t] + "</font>");
                }

                if (txt.contains(fchar[i] + " " + temp[t])) {
                    txt = txt.replaceAll(fchar[i] + " " + temp[t], "<font color='" + color + "'>" + fchar[i] + " " + temp[t] + "</font>");
                }

            }
        }

        // Tanween forms must stay the last 154 entries of fchar. The colored span starts one char
        // before the form, so the letter carrying it is inside the tag. t1 is taken from the first
        // occurrence of fchar[i] + temp[t], and if that is at index 0, charAt(-1) throws
        // StringIndexOutOfBoundsException.
        for (int i = fchar.length - 154; i < fchar.length; i++) {
            for (int t = 0; t < temp.length; t++) {
                if (txt.contains(fchar[i] + temp[t])) {
                    int t1 = txt.indexOf(fchar[i] + temp[t]) - 1;
                    txt = txt.replaceAll(txt.charAt(t1) + fchar[i] + temp[t], "<font color='" + color + "'>" + txt.charAt(t1) + fchar[i] + temp[t] + "</font>");
                }

                if (txt.contains(fchar[i] + " " + temp[t])) {
                    int t1 = txt.indexOf(fchar[i] + " " + temp[t]) - 1;
                    txt = txt.replaceAll(txt.charAt(t1) + fchar[i] + " " + temp[t], "<font color='" + color + "'>" + txt.charAt(t1) + fchar[i] + " " + temp[t] + "</font>");
                }
            }
        }

        // Meem before ba is handled here as well, with sukun or bare, joined or across one space.
        String[] need = {"بُ", "بِ", "بَ", "ب"};

        for (int i = 0; i < need.length; i++) {
            if (txt.contains("مْ" + need[i])) {
                txt = txt.replaceAll("مْ" + need[i], "<font color='" + color + "'>" + "مْ" + need[i] + "</font>");
            }


            if (txt.contains("مْ" + " " + need[i])) {
                txt = txt.replaceAll("مْ" + " " + need[i], "<font color='" + color + "'>" + "مْ" + " " + need[i] + "</font>");
            }

            if (txt.contains("م" + need[i])) {
                txt = txt.replaceAll("م" + need[i], "<font color='" + color + "'>" + "م" + need[i] + "</font>");
            }

            if (txt.contains("م" + " " + need[i])) {
                txt = txt.replaceAll("م" + " " + need[i], "<font color='" + color + "'>" + "م" + " " + need[i] + "</font>");
            }
        }

        return txt;
    }

    /**
     * Colors noon and tanween forms followed across one space by noon, waw, meem or ya, each in
     * several vowel and shadda forms, then meem followed by a meem with shadda.
     */
    public String addIdgham(String txt) {
        String color = cont.getString(R.string.idgham_color);
        String[] tari = {"نُّ", "نَّ", "نِّ", "نُ", "نَ", "نِ", "ن",
                "وُّ", "وَّ", "وِّ", "وُ", "وَ", "وِ", "و",
                "مُّ", "مَّ", "مِّ", "مُ", "مَ", "مِ", "م",
                "يُّ", "يَّ", "يِّ", "يُ", "يَ", "يِ", "ي"};

        // Noon forms only match across a space here, never within a word.
        for (int i = 0; i < fchar.length - 154; i++) {
            for (int t = 0; t < tari.length; t++) {
                if (txt.contains(fchar[i] + " " + tari[t])) {
                    txt = txt.replaceAll(fchar[i] + " " + tari[t], "<font color='" + color + "'>" + fchar[i] + " " + tari[t] + "</font>");
                }
            }
        }

        // replaceAll only catches matches preceded by the same char as the first occurrence, so
        // the while loop walks the rest of the text to find matches that have other preceding
        // chars.
        for (int i = fchar.length - 154; i < fchar.length; i++) {
            for (int t = 0; t < tari.length; t++) {
                if (txt.contains(fchar[i] + " " + tari[t])) {
                    int t1 = txt.indexOf(fchar[i] + " " + tari[t]) - 1;
                    txt = txt.replaceAll(txt.charAt(t1) + fchar[i] + " " + tari[t], "<font color='" + color + "'>"
                            + txt.charAt(t1) + fchar[i] + " " + tari[t] + "</font>");

                    // Skips the opening tag, the preceding char, the tanween form, the space, the
                    // following letter and the closing tag, so kt starts just after the new span.
                    String kt = txt.substring(spanEnd(t1, color, fchar[i] + " " + tari[t]));
                    while (kt.contains(fchar[i] + " " + tari[t])) {
                        t1 = kt.indexOf(fchar[i] + " " + tari[t]) - 1;
                        // kt is always a suffix of txt, so txt.length() - kt.length() is its
                        // offset, and p is the index in txt of the char before this match.
                        int p = t1 + (txt.length() - kt.length());
                        // The offset is the end of the char, form, space and letter; with a 1-char
                        // tanween and a 1-char letter it is t1 + 4. A closing tag there means an
                        // earlier replaceAll already wrapped this occurrence, so kt jumps to that
                        // tag and the search goes on.
                        if (kt.startsWith("</font>", t1 + 1 + fchar[i].length() + 1 + tari[t].length())) {
                            kt = kt.substring(t1 + 1 + fchar[i].length() + 1 + tari[t].length());
                            continue;
                        }
                        txt = txt.replaceAll(txt.charAt(t1 + (txt.length() - kt.length())) + fchar[i] + " " + tari[t],
                                "<font color='" + color + "'>"
                                        + txt.charAt(t1 + (txt.length() - kt.length())) +
                                        fchar[i] + " " + tari[t] + "</font>");

                        // Taken again from txt, so kt stays a suffix of it and starts after the new span.
                        kt = txt.substring(spanEnd(p, color, fchar[i] + " " + tari[t]));
                    }
                }
            }
        }

        // Meem, with sukun or bare, before a meem with shadda, joined or across a space; each
        // replacement spells out the same chars inside the tag.
        if (txt.contains("مْ" + "م" + "ّ")) {
            txt = txt.replaceAll("مْ" + "م" + "ّ", "<font color='" + color + "'>" + "مْ" + "م" + "ّ" + "</font>");
        }

        if (txt.contains("مْ" + " " + "م" + "ّ")) {
            txt = txt.replaceAll("مْ" + " " + "م" + "ّ", "<font color='" + color + "'>" + "مْ " + "م" + "ّ" + "</font>");
        }

        if (txt.contains("م" + "م" + "ّ")) {
            txt = txt.replaceAll("م" + "م" + "ّ", "<font color='" + color + "'>" + "مم" + "ّ" + "</font>");
        }

        if (txt.contains("م" + " " + "م" + "ّ")) {
            txt = txt.replaceAll("م" + " " + "م" + "ّ", "<font color='" + color + "'>" + "م " + "م" + "ّ" + "</font>");
        }

        return txt;
    }

    /**
     * Runs the same two passes as addIdgham, including the while loop for tanween matches with
     * other preceding chars, but for lam and ra, with its own color and no meem step.
     */
    public String addIdghamWithOutGhunah(String txt) {
        String color = cont.getString(R.string.idgham_without_color);
        String[] tari = {"لُّ", "لَّ", "لِّ", "لِّّ", "لُ", "لَ", "لِ", "ل",
                "رُّ", "رَّ", "رِّ", "رُ", "رَ", "رِ", "ر"};

        // Noon forms match only across a space.
        for (int i = 0; i < fchar.length - 154; i++) {
            for (int t = 0; t < tari.length; t++) {
                if (txt.contains(fchar[i] + " " + tari[t])) {
                    txt = txt.replaceAll(fchar[i] + " " + tari[t], "<font color='" + color + "'>" + fchar[i] + " " + tari[t] + "</font>");
                }
            }
        }

        for (int i = fchar.length - 154; i < fchar.length; i++) {
            for (int t = 0; t < tari.length; t++) {
                if (txt.contains(fchar[i] + " " + tari[t])) {
                    int t1 = txt.indexOf(fchar[i] + " " + tari[t]) - 1;
                    txt = txt.replaceAll(txt.charAt(t1) + fchar[i] + " " + tari[t], "<font color='" + color + "'>"
                            + txt.charAt(t1) + fchar[i] + " " + tari[t] + "</font>");

                    String kt = txt.substring(spanEnd(t1, color, fchar[i] + " " + tari[t]));
                    while (kt.contains(fchar[i] + " " + tari[t])) {
                        t1 = kt.indexOf(fchar[i] + " " + tari[t]) - 1;
                        int p = t1 + (txt.length() - kt.length());
                        if (kt.startsWith("</font>", t1 + 1 + fchar[i].length() + 1 + tari[t].length())) {
                            kt = kt.substring(t1 + 1 + fchar[i].length() + 1 + tari[t].length());
                            continue;
                        }
                        txt = txt.replaceAll(txt.charAt(t1 + (txt.length() - kt.length())) + fchar[i] + " " + tari[t],
                                "<font color='" + color + "'>"
                                        + txt.charAt(t1 + (txt.length() - kt.length())) +
                                        fchar[i] + " " + tari[t] + "</font>");

                        kt = txt.substring(spanEnd(p, color, fchar[i] + " " + tari[t]));
                    }
                }
            }
        }

        return txt;
    }

    /**
     * Colors tanween and noon forms followed by ba. Tanween forms go first, matched as form,
     * space, then a were entry, so the entries with a leading space need two spaces after the
     * form. Noon forms are then joined to the were entries directly, where the leading space of
     * the first two entries covers the across-word case.
     */
    public String addIqlab(String txt) {
        String color = cont.getString(R.string.iqlab_color);
        String[] were = {" ب", " بِ", "ب", "بِ"};

        // The bound 4 equals the length of were, and the while loop below skips and wraps later
        // matches as in addIdgham.
        for (int i = fchar.length - 154; i < fchar.length; i++) {
            for (int t = 0; t < 4; t++) {
                if (txt.contains(fchar[i] + " " + were[t])) {
                    int t1 = txt.indexOf(fchar[i] + " " + were[t]) - 1;
                    txt = txt.replaceAll(txt.charAt(t1) + fchar[i] + " " + were[t], "<font color='" + color + "'>" + txt.charAt(t1) + fchar[i] + " " + were[t] + "</font>");

                    String kt = txt.substring(spanEnd(t1, color, fchar[i] + " " + were[t]));
                    while (kt.contains(fchar[i] + " " + were[t])) {
                        t1 = kt.indexOf(fchar[i] + " " + were[t]) - 1;
                        int p = t1 + (txt.length() - kt.length());
                        if (kt.startsWith("</font>", t1 + 1 + fchar[i].length() + 1 + were[t].length())) {
                            kt = kt.substring(t1 + 1 + fchar[i].length() + 1 + were[t].length());
                            continue;
                        }
                        txt = txt.replaceAll(txt.charAt(t1 + (txt.length() - kt.length())) + fchar[i] + " " + were[t],
                                "<font color='" + color + "'>"
                                        + txt.charAt(t1 + (txt.length() - kt.length())) +
                                        fchar[i] + " " + were[t] + "</font>");

                        kt = txt.substring(spanEnd(p, color, fchar[i] + " " + were[t]));
                    }
                }
            }
        }

        // Runs after the tanween pass, so the noon-form spans are added to text that may already
        // hold tanween spans.
        for (int i = 0; i < fchar.length - 154; i++) {
            for (int t = 0; t < 4; t++) {
                if (txt.contains(fchar[i] + were[t])) {
                    txt = txt.replaceAll(fchar[i] + were[t], "<font color='" + color + "'>" + fchar[i] + were[t] + "</font>");
                }
            }
        }

        return txt;
    }

    /**
     * Marks iqlab a second way. For each needle (noon, tanween, and tanween with alef or ya) it
     * looks only at the last occurrence and finds the next letter either right after it or one
     * char further on. When that letter is ba, every copy of the sequence from needle through ba
     * is wrapped in the fixed doIqlab color.
     */
    public String tajweed(String text) {
        String[] needle = {"نْ", "ن", "ً", "ٌ", "ٍ", "ٍى", "ًا", "ًى"};
        String f = "";
        String text1 = "";

        for (int i = 0; i < 8; i++) {
            // Reset on each pass so that a needle with no letter found does not reuse the previous
            // needle's pattern.
            f = "";
            text1 = "";
            if (text.contains(needle[i])) {
                // Skips the needle when its first occurrence is the last char; the position used
                // below is the last occurrence, n.
                if (text.length() - 1 != text.indexOf(needle[i])) {
                    int n = text.lastIndexOf(needle[i]);
                    if (text.length() > n + 1) {
                        char after = text.charAt(n + 1);
                        if (checkCharIsLetter(after)) {
                            f = needle[i] + after;
                            text1 = getCase(after, f);
                        } else if (text.length() > n + 2) {
                            char next = text.charAt(n + 2);
                            if (checkCharIsLetter(next)) {
                                f = needle[i] + after + next;
                                text1 = getCase(next, f);
                            }
                        } else if (text.length() > n + 3) {
                            char third = text.charAt(n + 3);
                            if (checkCharIsLetter(third)) {
                                char after2 = text.charAt(n + 2);
                                f = needle[i] + after + after2 + third;
                                text1 = getCase(third, f);
                            }
                        }
                    }
                    // For any letter but ba, getCase returns f itself, so this swaps the sequence
                    // for itself and the text is unchanged.
                    text = text.replaceAll(f, text1);
                }
            }
        }
        return text;
    }

    /**
     * Only ba selects a rule; the second argument is the whole matched sequence, which is returned
     * unchanged for every other letter.
     */
    private String getCase(char aChar, String after) {
        switch (aChar) {
            case 'ب':
                return doIqlab(after);

            default:
                return after;
        }
    }

    /**
     * Uses a color literal, not a string resource, so this color does not follow iqlab_color as
     * addIqlab does.
     */
    private String doIqlab(String txt) {
        return "<font color=' #235588 '>" + txt + "</font>";
    }

    /**
     * Linear search of alpha; spaces, diacritics and the mark chars are not in it and give false.
     */
    private boolean checkCharIsLetter(char after) {
        for (int i = 0; i < alpha.length; i++) {
            if (after == alpha[i]) {
                return true;
            }
        }

        return false;
    }
}
