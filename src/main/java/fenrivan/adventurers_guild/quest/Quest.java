package fenrivan.adventurers_guild.quest;

import java.util.List;

// Описание задания: цели, награды, кулдаун и дедлайн (в секундах, 0 — без дедлайна)
public record Quest(
    String id,
    String title,
    String description,
    List<Objective> objectives,
    List<Reward> rewards,
    String turnInDialogue,
    int cooldown,
    int deadline
) {
    public record Objective(String type, String target, int amount) {}
    public record Reward(String type, String item, int amount) {}
}
