/**
 * Игровой спрайт.
 */
public final class Sprite2 {
	/** Горизонтальная позиция. */
	public int x;
	/** Вертикальная позиция. */
	public int y;

    /** Шаг анимации. */
	public byte step;
	/** Тип. */
    public byte kind;
	/** Сторона движения (0..3). */
    public byte direction;
	/** Таймер. */
    public byte age;
	public int damage;
	public int flags;
	public int extraX;
	public int extraY;
	public int value;

	/**
	 * Kind 3 keeps (x0, y0) as its corner. Other kinds are centred on it, which needs Tables
	 * sprite sizes already filled.
	 */
	public Sprite2(int x0, int y0, int kind0, int dir0, int damage0, int value0) {
        kind = (byte)kind0;
        if (kind != 3) {
            x = x0 - getWidth() / 2;
            y = y0 - getHeight() / 2;
        } else {
            x = x0;
            y = y0;
        }
        step = 0;
        direction = (byte)dir0;
        age = 0;
        damage = damage0;
        value = value0;
    }

	/**
	 * Обновляет спрайт. Возвращает false, если спрайт исчерпан.
	 */
	public final boolean advance() {
        step++;
        age++;
        // Kind 3 rises 1 px per update and ends on the sixth update.
        if (kind == 3) {
            y--;
            if (age > 5) return false;
        } else {
            if (kind == 1) {
                // Kind 1 moves 6 px per update in its direction plus the extra offset, and ends
                // once age passes 30.
                x += 6 * Tables.dirX4[direction] + extraX;
                y += 6 * Tables.dirY4[direction] + extraY;
            }
            // Kinds 0 and 2 end on their third update.
            if (step > 2 && kind == 0) return false;
            if (step > 2 && kind == 2) return false;
            // Resetting after step 3 keeps getPhase within phaseTable's four entries.
            if (step > 3 && kind == 1) step = 0;
            if (kind == 1 && age > 30) return false;
        }
        return true;
    }

	/** Текущая фаза анимации. */
	public final byte getPhase() { return Tables.phaseTable[step]; }
	/** Высота кадра. */
	public final int getHeight() { return Tables.spriteHeights[kind]; }
	/** Ширина кадра. */
	public final int getWidth() { return Tables.spriteWidths[kind]; }
}
