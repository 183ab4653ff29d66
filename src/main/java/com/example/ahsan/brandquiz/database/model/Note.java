/*
 * A plain holder for one word row, with its id, word, status and pack name. DatabaseHelper hands
 * these out from getNote and getAllNotes and takes them back in updateNote and deleteNote.
 */
package com.example.ahsan.brandquiz.database.model;

/**
 * One row of words_status: a word of a pack and its status.
 */
public class Note {
    private int id;
    private String word;
    private String status;
    private String packname;

    /**
     * This constructor leaves id at 0 and the three strings null until the setters fill them.
     */
    public Note() {
    }

    public Note(int id, String word, String status, String packname) {
        this.id = id;
        this.word = word;
        this.status = status;
        this.packname = packname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
