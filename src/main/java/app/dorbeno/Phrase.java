package app.dorbeno;

/**
 * Immutable pair of a title and HTML content for one dorbeno entry.
 */
class Phrase {
    private final String title;
    private final String content;

    Phrase(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
