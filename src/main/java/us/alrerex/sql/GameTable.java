package us.alrerex.sql;

/**
 * One question row to insert with insertBatchToGameTable. Every field, level included, is bound
 * as text.
 */
public class GameTable {
    String kerdes;
    String valaszok;
    String jovalasz;
    String komment;

    public GameTable(String kerdes, String valaszok, String jovalasz, String komment, String level) {
        this.kerdes = kerdes;
        this.valaszok = valaszok;
        this.jovalasz = jovalasz;
        this.komment = komment;
        this.level = level;
    }

    public String level;
}
