/*
 * A plain mutable holder: the contact picker's adapter yields these, and the tests read the names
 * back through getName.
 */
package quatavel.hadia.rannathadia;

/**
 * A phone contact as listed by Util.getAllContact: its row id and display name.
 */
public class Contact {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
