package fenrivan.adventurers_guild.init;

public class ModBlocks {
    // Регистрация блоков (пока ничего не добавляем)
    public static void register() {
    }
}
