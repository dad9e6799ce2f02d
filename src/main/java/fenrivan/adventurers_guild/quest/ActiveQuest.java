package fenrivan.adventurers_guild.quest;

import java.util.UUID;

/**
 * Runtime-состояние выполнения задания — хранит в себе само задание (immutable Quest),
 * тикущее состояние (ACTIVE/COMPLETED) и NPC, у которого взята задача.
 */
public class ActiveQuest {

    private final Quest quest;
    private QuestState state;
    private final UUID npcUuid;
    private final String npcName;
    /** Отображаемое имя NPC. */
    private final String npcNameDisplay;
    private final long acceptedAt;

    public ActiveQuest(Quest quest, QuestState state, UUID npcUuid, String npcName, long acceptedAt) {
        // The display name falls back to the plain NPC name.
        this(quest, state, npcUuid, npcName, npcName, acceptedAt);
    }

    public ActiveQuest(Quest quest, QuestState state, UUID npcUuid, String npcName, String npcNameDisplay, long acceptedAt) {
        this.quest = quest;
        this.state = state;
        this.npcUuid = npcUuid;
        this.npcName = npcName;
        this.npcNameDisplay = npcNameDisplay;
        this.acceptedAt = acceptedAt;
    }

    public Quest quest() { return quest; }
    public QuestState state() { return state; }
    public void setState(QuestState state) { this.state = state; }
    public UUID npcUuid() { return npcUuid; }
    public String npcName() { return npcName; }
    public String npcNameDisplay() { return npcNameDisplay; }
    public long acceptedAt() { return acceptedAt; }

    /** Оставшееся время в мс (Long.MAX_VALUE если нет дедлайна). */
    public long getRemainingMs() {
        // Zero or a negative deadline both mean there is no time limit.
        if (quest.deadline() <= 0) return Long.MAX_VALUE;
        // The deadline is in seconds and acceptedAt in ms. The 1000L multiplier keeps the product
        // in long arithmetic, so a large int deadline cannot overflow. Example: 300 s gives
        // acceptedAt + 300000.
        return (acceptedAt + quest.deadline() * 1000L) - System.currentTimeMillis();
    }

    public boolean isExpired() {
        return quest.deadline() > 0 && getRemainingMs() <= 0;
    }

    public String formatRemaining() {
        long ms = getRemainingMs();
        // The no-deadline marker shows as an empty string.
        if (ms == Long.MAX_VALUE) return "";
        if (ms <= 0) return "ПРОСРОЧЕН";
        // Truncates toward zero. Example: 125999 ms becomes 125 s, shown as "2м 5с".
        long totalSec = ms / 1000;
        long min = totalSec / 60;
        long sec = totalSec % 60;
        return min + "м " + sec + "с";
    }

    public enum QuestState {
        /** Задание выдано и активно (цель не достигнута). */
        ACTIVE,
        /** Цель достигнута — ожидает сдачи. */
        COMPLETED
    }
}
