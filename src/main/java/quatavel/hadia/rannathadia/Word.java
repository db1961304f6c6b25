/*
 * Row model shared by two lists. The app list uses the image, title and description resource ids
 * plus an address. The ringtone list uses the ringtone name, the raw resource id and the favorite
 * and playing flags. The constructor used decides which group is filled; the other group keeps
 * Java defaults (0, null, false).
 */
package quatavel.hadia.rannathadia;

public class Word {

    private int mImageResource;

    /**
     * Holds a string resource id, not text, as does mDescription.
     */
    private int mHeaderTitle;

    private int mDescription;

    private String mringtoneName;
    private int mringtoneResourceId;
    private boolean isFavorite = false;
    /**
     * Kept in memory only. It starts false each time the list is rebuilt, while isFavorite is
     * reloaded from preferences by Util.getAllSong.
     */
    private boolean isPlaying;

    private String murl;

    public Word(){
        // Starts with an empty name and id 0 until Util.getAllSong fills them in through the
        // setters.
        mringtoneName = "";
        mringtoneResourceId = 0;

    }

    public Word(int ImageResource, int HeaderTitle, int Description, String url) {

        mImageResource = ImageResource;

        mDescription = Description;

        mHeaderTitle = HeaderTitle;

        murl = url;
    }

    /**
     * Sets only the ringtone name and resource id; both flags start false.
     */
    public Word(String ringtoneName, int ringtoneResourceId) {
        mringtoneName = ringtoneName;
        mringtoneResourceId = ringtoneResourceId;

    }

    public int getmDescription() {
        return mDescription;
    }

    public int getmImageResource() {
        return mImageResource;
    }

    public int getmHeaderTitle() {
        return mHeaderTitle;
    }

    public String getMurl() {
        return murl;
    }

    public String getRingtoneName() {
        return mringtoneName;
    }

    public void setRingtoneName(String ringtoneName) {
        mringtoneName = ringtoneName;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean state) {
        isPlaying = state;
    }

    public int getRingtoneResourceId() {
        return mringtoneResourceId;
    }

    public void setRingtoneResourceId(int id) {
        mringtoneResourceId = id;
    }

    public void setFavorite(boolean Favorite) {
        isFavorite = Favorite;
    }

    public boolean isFavorite() {
        return isFavorite;
    }
}
