package game;

import java.lang.reflect.Array;

/**
 * Transposes text through a square character grid padded with '*'.
 */
public class SquareTransposer {

    /**
     * Side n is the smallest value whose square covers the length. For example, 10
     * characters give n = 4 and 16 cells, 6 of them padded with '*'. Rows are filled and columns
     * read, so "abcdefghij" encodes to "aei*bfj*cg**dh**". Empty input returns "".
     */
    public String encode(String s) {

        if (s == null) {
            return null;
        }

        int len = s.length();
        int n = 0;
        for (int i = 0; i <= len; i++) {
            n = i;
            if (n * n >= len)
                break;
        }

        char[][] n_chars = (char[][]) Array.newInstance(char.class, n, n);
        char[] chars = s.toCharArray();
        int count = 0;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                if (count < chars.length) {
                    n_chars[i][j] = chars[count];
                    count++;
                } else {
                    n_chars[i][j] = '*';
                }
            }
        }

        StringBuilder encoded = new StringBuilder();

        for (int col = 0; col < n_chars.length; col++) {
            for (int i = 0; i < n_chars[col].length; i++) {
                encoded.append(n_chars[i][col]);
            }
        }

        return encoded.toString();
    }

    /**
     * Fills columns and reads rows, which reverses encode, then drops every '*', including any
     * that were in the original text.
     */
    public String decode(String s) {

        if (s == null) {
            return null;
        }
        int len = s.length();
        int n = 0;
        for (int i = 0; i <= len; i++) {
            n = i;
            if (n * n >= len) {
                break;
            }
        }

        char[][] n_chars = (char[][]) Array.newInstance(char.class, n, n);
        char[] chars = s.toCharArray();
        int count = 0;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                if (count < chars.length) {
                    n_chars[j][i] = chars[count];
                    count++;
                }
            }
        }

        StringBuilder decoded = new StringBuilder();

        for (char[] row : n_chars) {
            for (int i = 0; i < row.length; i++) {
                decoded.append(row[i]);
            }
        }

        String finalstring = decoded.toString().replace("*", "");
        return finalstring;
    }
}
