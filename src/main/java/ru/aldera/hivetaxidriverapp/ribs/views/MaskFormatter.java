package ru.aldera.hivetaxidriverapp.ribs.views;

import java.text.ParseException;

/**
 * Formats typed text to an input mask for MaskWatcher. Mask characters: '#' a digit, 'U' a letter
 * (made upper case), 'L' a letter (made lower case), '?' a letter, 'A' a letter or digit, 'H' a hex
 * digit, '*' anything, '\'' makes the next character literal; every other character is a literal.
 * A literal is written where the mask has it and takes the typed character only when that is the
 * literal itself, so digits can be typed without the separators. Mask positions past the text get
 * the placeholder character.
 */
final class MaskFormatter {

    private final String mask;
    private char placeholder = ' ';

    MaskFormatter(String mask) {
        this.mask = mask;
    }

    void setPlaceholderCharacter(char placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Throws ParseException with the offset of the first typed character the mask refuses.
     */
    String valueToString(Object value) throws ParseException {
        String text = value == null ? "" : value.toString();
        StringBuilder result = new StringBuilder();
        int index = 0;
        for (int i = 0; i < mask.length(); i++) {
            char m = mask.charAt(i);
            boolean literal = m == '\'' && i + 1 < mask.length() || !isMaskChar(m);
            if (m == '\'' && i + 1 < mask.length()) {
                m = mask.charAt(++i);
            }
            if (literal) {
                result.append(m);
                if (index < text.length() && text.charAt(index) == m) index++;
            } else if (index >= text.length()) {
                result.append(placeholder);
            } else {
                char c = text.charAt(index);
                if (!isValid(m, c)) throw new ParseException("Invalid character: " + c, index);
                result.append(m == 'U' ? Character.toUpperCase(c) : m == 'L' ? Character.toLowerCase(c) : c);
                index++;
            }
        }
        return result.toString();
    }

    private static boolean isMaskChar(char m) {
        return "#ULA?H*".indexOf(m) >= 0;
    }

    private static boolean isValid(char m, char c) {
        switch (m) {
            case '#':
                return Character.isDigit(c);
            case 'U':
            case 'L':
            case '?':
                return Character.isLetter(c);
            case 'A':
                return Character.isLetterOrDigit(c);
            case 'H':
                return Character.digit(c, 16) >= 0;
            default:
                return true;
        }
    }
}
