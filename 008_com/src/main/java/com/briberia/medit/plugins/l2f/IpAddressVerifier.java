package com.briberia.medit.plugins.l2f;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a text field holding an IPv4 address: it refuses any edit that could not lead to
 * a dotted quad (only digits and dots, at most four parts of at most three digits).
 * {@link #isDataValid()} tells whether the text is a complete address, each part 0..255, and,
 * for a multicast field, in 224.0.0.0 - 239.255.255.255.
 */
public class IpAddressVerifier extends PlainDocument {
    private static final long serialVersionUID = 1L;

    private final boolean multicast;

    public IpAddressVerifier() {
        this(false);
    }

    public IpAddressVerifier(boolean multicast) {
        this.multicast = multicast;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null)
            return;
        String current = getText(0, getLength());
        String next = current.substring(0, offset) + str + current.substring(offset);
        if (isPossible(next))
            super.insertString(offset, str, attr);
    }

    static boolean isPossible(String text) {
        if (!text.matches("[0-9.]*"))
            return false;
        String[] parts = text.split("\\.", -1);
        if (parts.length > 4)
            return false;
        for (String p : parts) {
            if (p.length() > 3)
                return false;
        }
        return true;
    }

    public boolean isDataValid() {
        try {
            return isValid(getText(0, getLength()), multicast);
        } catch (BadLocationException e) {
            return false;
        }
    }

    static boolean isValid(String text, boolean multicast) {
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4)
            return false;
        for (String p : parts) {
            if (p.length() == 0 || p.length() > 3 || Integer.parseInt(p) > 255)
                return false;
        }
        int first = Integer.parseInt(parts[0]);
        return !multicast || (first >= 224 && first <= 239);
    }
}
