package saman.zamani.persiandate;

/**
 * Stand-in for the PersianDate library's formatter, which no registry here serves. Formats a
 * PersianDate with the pattern letters Y (year), m and d (two-digit month and day); the app uses
 * the default pattern only.
 */
public class PersianDateFormat {
    private final String pattern = "Y/m/d";

    public String format(PersianDate date) {
        StringBuilder out = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            switch (c) {
                case 'Y': out.append(date.getShYear()); break;
                case 'm': out.append(String.format("%02d", date.getShMonth())); break;
                case 'd': out.append(String.format("%02d", date.getShDay())); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
