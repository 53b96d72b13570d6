/*
 * Fixed palette of team colours, each given as a "#RRGGBB" hex string.
 */
package scoring

enum class TeamColor(val hexColor: String) {
    RED("#CF0C25"),
    LIGHTBLUE("#4E91E0"),
    BLUE("#16356E"),
    LIGHTGREEN("#80D235"),
    GREEN("#3C561E"),
    ORANGE("#F3A537"),
    YELLOW("#F6E63B"),
    PURPLE("#471692"),
    PINK("#D980DE"),
    BLACK("#000000"),
    GREY("#555555"),
    WHITE("#FFFFFF");
}
