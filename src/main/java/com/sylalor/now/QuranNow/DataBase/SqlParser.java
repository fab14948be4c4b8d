/*
 * Reads the asset line by line with a character scanner that tracks whether it is inside a single-
 * or double-quoted value. It cuts a statement at each unquoted ';' and returns the trimmed,
 * non-empty statements in file order.
 */
package com.sylalor.now.QuranNow.DataBase;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits an SQL file of the assets into single statements for SQLiteDatabase.execSQL. A ';'
 * inside a quoted value does not end a statement; "--" comments outside quotes are dropped.
 */
public class SqlParser {

    public static List<String> parseSqlFile(String sqlFile, AssetManager assetManager) throws IOException {
        List<String> statements = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(sqlFile), "UTF-8"));
        StringBuilder current = new StringBuilder();
        char quote = 0;
        String line;
        while ((line = reader.readLine()) != null) {
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                // "--" inside quotes is kept as text. Outside quotes it drops only the rest of the
                // current line.
                if (quote == 0 && c == '-' && line.startsWith("--", i))
                    break;
                // quote holds the opening character, so a '"' inside '...' does not close it. A
                // doubled quote such as 'it''s' closes and reopens the value, which keeps the
                // state correct.
                if (quote == 0 && (c == '\'' || c == '"'))
                    quote = c;
                else if (c == quote)
                    quote = 0;
                if (quote == 0 && c == ';') {
                    if (current.toString().trim().length() > 0)
                        statements.add(current.toString().trim());
                    current.setLength(0);
                } else
                    current.append(c);
            }
            // The newline is kept so that tokens on adjacent lines of one statement stay
            // separated.
            current.append('\n');
        }
        reader.close();
        // Keeps a final statement that has no closing ';'.
        if (current.toString().trim().length() > 0)
            statements.add(current.toString().trim());
        return statements;
    }
}
