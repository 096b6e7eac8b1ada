/*
 * Base for script-driven menus, where load fills 1-based parallel arrays of labels, item types and
 * group links, and each item's group value is the index of the item that opens it, with 0 marking
 * the top level. moveTo selects an item and computes the layout for its group (originX, originY,
 * contentHeight), and paint reads that layout, choosing a drawing routine from the type of the
 * group's opening item. handleKey moves the cursor within a group or changes option values, and
 * activate carries out the selected item, often by calling moveTo again. isHidden decides
 * visibility from game state and is checked by drawing, navigation and layout alike. Subclasses
 * add hiding rules, layout, drawing and actions for the group and item types not handled here.
 */
import javax.microedition.lcdui.Graphics;

public abstract class MenuScreen {
	/**
	 * Set by load; every draw or action that calls into the game needs load to have run first.
	 */
	private Midlet game; // Ссылка на главную игру
	public int originX, originY; // Начальные координаты меню
	public int startY; // Заданная вертикальная позиция меню (0 — вычисляется автоматически)
	public int cursor; // Выбранный пункт меню
	/**
	 * Set by moveTo or by layoutOther, and used both for the frame height and for the automatic
	 * vertical position.
	 */
	public int contentHeight; // Высота всех пунктов меню
	/**
	 * Static, so one row size is shared by every menu instance.
	 */
	public static int itemWidth, itemHeight;
	public static int itemGap = 2;
	public static byte itemMargin = 5;
	public int itemCount; // Количество пунктов меню
	public String[] itemLabels; // Названия пунктов меню
	public byte[] itemTypes; // Типы пунктов меню
	/**
	 * For each item, the index of the item that opens its group; slot 0 of itemTypes is never
	 * written, so the top-level group reads as typeEmpty.
	 */
	public byte[] itemGroups; // Подменю пунктов меню
	/**
	 * Types are compared by value; activate also treats the values 60..64 as group openers.
	 */
	public static byte typeEmpty = 0;
	public static byte typeTrigger = 1;
	public static byte typeAction = 2;
	public static byte typeStart = 3;
	public static byte typeOptions = 6;
	public static byte typeScores = 7;
	public static byte typeFullList = 9;
	public static byte typeBack = 10;
	public static byte typeToggle = 11;
	public static byte typeCounter = 12;
	public static byte typeLocked = 13;
	public static byte typeSelector = 16;
	public static byte typeSoundOn = 20;
	public static byte typeSoundOff = 21;
	public static byte typeInfo = 23;
	public static byte typeQuit = 25;
	public static byte typeHiddenInfo = 26;

	public abstract boolean isDisabled(int i);
	public abstract void layoutOther();
	public abstract void drawCustom(Graphics g);
	public abstract void onOtherItem();

	// Загружает из скриптов меню
	public final void load(Midlet m, String labels, String types) {
		game = m;
		originX = 0;
		originY = 0;
		// Labels arrive as one multi-line string whose line count sets itemCount; types arrive as
		// a stream of byte pairs, type then group, one pair per item.
		ScriptReader labelsReader = new ScriptReader(labels);
		ScriptReader typesReader = new ScriptReader(types);
		// Any exception ends loading silently and leaves the arrays filled only up to the failing
		// item.
		try {
			String line = labelsReader.readLine();
			itemCount = StringUtil.countLines(line);
			// One extra slot lets items be indexed from 1, leaving index 0 to stand for the
			// top-level group.
			itemLabels = new String[itemCount + 1];
			itemTypes = new byte[itemCount + 1];
			itemGroups = new byte[itemCount + 1];
			for (int i = 1; i <= itemCount; i++) {
				itemLabels[i] = StringUtil.lineAt(line, i);
				itemTypes[i] = typesReader.readByte();
				itemGroups[i] = typesReader.readByte();
			}
			labelsReader.close();
			typesReader.close();
			return;
		} catch (Exception e) {}
	}

	// Рисует текущее меню
	public final void paint(Graphics g) {
		// Cursor 0 means no menu is shown, so nothing is drawn.
		if (cursor != 0) {
			// The routine depends on the type of the item that opens the current group, not on the
			// selected item; full lists skip the frame because they clear the whole screen
			// themselves.
			if (itemTypes[itemGroups[cursor]] != typeFullList)
				Midlet.drawFrame(g, originY, contentHeight); // Рамка вокруг текста
			if (itemTypes[itemGroups[cursor]] == typeEmpty || itemTypes[itemGroups[cursor]] == typeHiddenInfo) {
				drawGroup(g, 1);
				return;
			}
			if (itemTypes[itemGroups[cursor]] == typeScores) {
				drawScores(g);
				return;
			}
			if (itemTypes[itemGroups[cursor]] == typeFullList) {
				drawFullList(g);
				return;
			}
			if (itemTypes[itemGroups[cursor]] == typeOptions) {
				drawOptions(g);
				return;
			}
			if (itemTypes[itemGroups[cursor]] == typeInfo) {
				drawInfo(g);
				return;
			}
			// Group types not matched above are drawn by the subclass.
			drawCustom(g);
		}
	}

	// Рисует информационный текст
	public final void drawInfo(Graphics g) {
		// Alignment 1 centers the wrapped text on originX, which moveTo sets to mid-screen for
		// info groups.
		Midlet.font.drawTextBox(g, itemLabels[cursor], originX, originY, 112, 1, false);
		// Soft keys sit in the bottom corners, 5 pixels from the edges; handleKey maps them to the
		// items one and two places after the info item.
		game.drawSoftKey(g, 0, 5, Midlet.screenHeight - 5 - Midlet.softKeyIcon.getHeight());
		game.drawSoftKey(g, 1, Midlet.screenWidth - 5 - Midlet.softKeyIcon.getWidth(), Midlet.screenHeight - 5 - Midlet.softKeyIcon.getHeight());
	}

	// Рисует группу пунктов меню
	public final void drawGroup(Graphics g, int alignment) {
		// Visible items of the group are stacked downward in index order, one itemHeight plus
		// itemGap apart, and hidden items take no row.
		int y = originY;
		countVisibleInGroup(itemGroups[cursor]);
		for (int i = 1; i <= itemCount; i++) {
			if (itemGroups[i] == itemGroups[cursor] && !isHidden(i)) {
				drawItem(g, originX, y, i, alignment);
				y += itemGap + itemHeight;
			}
		}
	}

	// Подсчитывает количество пунктов в группе
	private int countVisibleInGroup(int group) {
		int count = 0;
		for (int i = 1; i <= itemCount; i++) {
			if (itemGroups[i] == group && !isHidden(i))
				count++;
		}
		return count;
	}

	// Рисует пункт меню с определённой позицией
	public final void drawItem(Graphics g, int x, int y, int index, int alignment) {
		drawCursor(g, x, y, index, alignment); // Курсор
		// Centers the label vertically in its row: with itemHeight 20 and lineHeight 12 the text
		// is drawn 4 pixels below y.
		Midlet.font.drawText(g, itemLabels[index], x, y + (itemHeight - Midlet.font.lineHeight) / 2, alignment, false); // Название пункта
	}

	// Позиционирование курсора
	public final void drawCursor(Graphics g, int x, int y, int index, int alignment) {
		// Only the selected item gets the cursor image, so callers can call this for every row.
		if (cursor == index) {
			int posX;
			// Alignment 2 treats x as the right edge, 1 as the center and any other value as the
			// left edge; for example, a centered x of 120 with itemWidth 100 puts the image at 70.
			if (alignment == 2)
				posX = x - itemWidth + 5; // Выравнивание вправо
			else if (alignment == 1)
				posX = x - itemWidth / 2; // Выравнивание по центру
			else
				posX = x - 5; // Выравнивание влево
			g.drawImage(Midlet.cursorImage, posX, y, 0);
		}
	}

	// Рисует таблицу рекордов
	private void drawScores(Graphics g) {
		// Five fixed rows, each with a 1-based rank, a name taken from texts at offset 68, and the
		// score right-aligned at screenWidth minus originX.
		for (int i = 0; i < 5; i++) {
			Midlet.font.drawText(g, "" + (i + 1) + ". " + Midlet.texts[68 + game.nameIds[i]], originX, originY + (itemHeight + itemGap) * i, 0, false); // Имя игрока
			String score = Long.toString(game.scores[i]); // Счёт игрока
			if (score != null)
				Midlet.font.drawText(g, score, Midlet.screenWidth - originX, originY + (itemHeight + itemGap) * i, 2, false);
		}
		// The sixth row holds the selected item centered on screen, which is why moveTo sizes
		// score groups as six rows and five gaps.
		drawItem(g, Midlet.screenWidth / 2, originY + (itemHeight + itemGap) * 5, cursor, 1); // Текущий пункт
	}

	// Рисует пункты меню на весь экран снизу вверх
	private void drawFullList(Graphics g) {
		// Full lists paint their own black background and title instead of a frame.
		g.setColor(0);
		g.fillRect(0, 0, Midlet.screenWidth, Midlet.screenHeight);
		Midlet.font.drawTextBox(g, game.title, Midlet.screenWidth / 2, 5, Midlet.screenWidth - 8, 1, false); // Заголовок
		countVisibleInGroup(itemGroups[cursor]);
		// Rows are placed upward from 5 pixels above the bottom while indices are walked in
		// reverse, so index order still reads top to bottom; originX keeps whatever value moveTo
		// last set, because moveTo does not lay out this type.
		int y = Midlet.screenHeight - 5 - itemHeight;
		for (int i = itemCount; i >= 1; i--) {
			if (itemGroups[i] == itemGroups[cursor] && !isHidden(i)) {
				drawItem(g, originX, y, i, 1);
				y -= itemGap + itemHeight;
			}
		}
	}

	// Рисует список настроек
	private void drawOptions(Graphics g) {
		int y = originY;
		for (int i = 1; i <= itemCount; i++) {
			if (itemGroups[i] == itemGroups[cursor] && !isHidden(i)) {
				// With left alignment drawCursor subtracts 5, so the cursor lands exactly at
				// originX.
				drawCursor(g, originX + 5, y, i, 0);
				// Back labels are centered in the row, other labels start itemMargin in from the
				// left, and values are right-aligned itemMargin in from the right edge.
				if (itemTypes[i] != typeBack) {
					Midlet.font.drawText(g, itemLabels[i], originX + itemMargin, y + (itemHeight - Midlet.font.lineHeight) / 2, 0, false); // Название пункта
				}
				else {
					Midlet.font.drawText(g, itemLabels[i], originX + itemWidth / 2, y + (itemHeight - Midlet.font.lineHeight) / 2, 1, false);
				}
				if (itemTypes[i] == typeToggle) {
					if (Midlet.soundOn) {
						Midlet.font.drawText(g, Midlet.texts[16], originX + itemWidth - itemMargin, y + (itemHeight - Midlet.font.lineHeight) / 2, 2, false); // Звук включён
					}
					else {
						Midlet.font.drawText(g, Midlet.texts[17], originX + itemWidth - itemMargin, y + (itemHeight - Midlet.font.lineHeight) / 2, 2, false); // Звук выключен
					}
				}
				if (itemTypes[i] == typeCounter) {
					// Shown 1-based, so optionIndex 0 reads as 1.
					Midlet.font.drawText(g, String.valueOf(Midlet.optionIndex + 1), originX + itemWidth - itemMargin, y + (itemHeight - Midlet.font.lineHeight) / 2, 2, false); // Номер текущего значения
				}
				if (itemTypes[i] == typeSelector) {
					// handleKey and activate keep difficulty in 1..3, which selects texts 82 to
					// 84.
					Midlet.font.drawText(g, Midlet.texts[81 + Midlet.difficulty],
							originX + itemWidth - itemMargin, y + (itemHeight - Midlet.font.lineHeight) / 2 ,2, false);
				}
				y += itemHeight + itemGap;
			}
		}
	}

	// Переход по меню
	public final void moveTo(int index) {
		// Index 0 clears the selection and keeps the old layout.
		cursor = index;
		if (cursor == 0)
			return;
		// Hidden items are skipped forward, wrapping past itemCount to 1 as DOWN does, so the item
		// selected can differ from the one requested.
		while (isHidden(cursor)) { // Пропускает скрытые пункты
			cursor++;
			if (cursor > itemCount)
				cursor = 1;
		}
		// n visible items give n rows and n - 1 gaps; for example, 3 items with itemHeight 20 and
		// itemGap 2 give 64.
		int n = countVisibleInGroup(itemGroups[cursor]);
		if (itemTypes[itemGroups[cursor]] == typeEmpty || itemTypes[itemGroups[cursor]] == typeHiddenInfo) {
			contentHeight = n * itemHeight + (n - 1) * itemGap;
			// Centered groups store the screen middle in originX because drawGroup draws with
			// center alignment, while options and scores store the left edge of an itemWidth-wide
			// column.
			originX = Midlet.screenWidth / 2;
		}
		else if (itemTypes[itemGroups[cursor]] == typeOptions) {
			contentHeight = n * itemHeight + (n - 1) * itemGap;
			originX = (Midlet.screenWidth - itemWidth) / 2;
		}
		else if (itemTypes[itemGroups[cursor]] == typeScores) {
			contentHeight = 6 * itemHeight + 5 * itemGap;
			originX = (Midlet.screenWidth - itemWidth) / 2;
		}
		else if (itemTypes[itemGroups[cursor]] == typeFullList) {
			// Разметка полноэкранного списка не меняется
		}
		else if (itemTypes[itemGroups[cursor]] == typeInfo) {
			// Height is the wrapped line count plus one extra line, times lineHeight.
			contentHeight = (StringUtil.countLines(Midlet.font.wrap(itemLabels[cursor], Midlet.screenWidth - 10)) + 1) * Midlet.font.lineHeight;
			originX = Midlet.screenWidth / 2;
		}
		else {
			layoutOther();
		}
		// Automatic placement puts three quarters of the free height above the menu; for example,
		// screenHeight 208 and contentHeight 64 give originY 108.
		if (startY == 0)
			originY = (Midlet.screenHeight - contentHeight) * 3 / 4;
		else
			originY = startY;
	}

	// Проверка пунктов меню на видимость
	public final boolean isHidden(int i) {
		// Locked items appear only when the game is unlocked and its achievements are also
		// complete.
		if (itemTypes[i] == typeLocked && !game.unlocked) {
			return true;
		}
		if (itemTypes[i] == typeLocked && !game.achievements.isComplete()) {
			return true;
		}
		if (itemTypes[i] == typeFullList && !Midlet.fullList) {
			return true;
		}
		// Hidden info, trigger, options, action and selector items hide while in game, quit and
		// start items hide outside it, and items that pass these checks can still be hidden by the
		// subclass.
		if (itemTypes[i] == typeHiddenInfo && Midlet.inGame) {
			return true;
		}
		if (itemTypes[i] == typeTrigger && Midlet.inGame) {
			return true;
		}
		if (itemTypes[i] == typeQuit && !Midlet.inGame) {
			return true;
		}
		if (itemTypes[i] == typeOptions && Midlet.inGame) {
			return true;
		}
		if (itemTypes[i] == typeAction && Midlet.inGame) {
			return true;
		}
		if (itemTypes[i] == typeStart && !Midlet.inGame) {
			return true;
		}
		if (itemTypes[i] == typeSelector && Midlet.inGame) {
			return true;
		}
		return isDisabled(i);
	}

	// Обработка нажатия клавиш
	public final void handleKey(int key) {
		int newCursor = cursor;
		// Переключение между пунктами
		if (itemTypes[itemGroups[cursor]] == typeInfo) {
			if (key == KeyCodes.SOFT_RIGHT || key == KeyCodes.FIRE) {
				cursor++;
				activate();
			} else if (key == KeyCodes.SOFT_LEFT) {
				cursor += 2;
				activate();
			}

		} else {
			// DOWN and UP wrap around the whole list and stop only on a visible item of the same
			// group, so at least one such item, possibly the current one, must exist for the loop
			// to end.
			if (key == KeyCodes.DOWN) {
				do {
					newCursor++;
					if (newCursor > itemCount)
						newCursor = 1;
				} while (itemGroups[newCursor] != itemGroups[cursor] || isHidden(newCursor));
				cursor = newCursor;
			} else if (key == KeyCodes.UP) {
				do {
					newCursor--;
					if (newCursor < 1)
						newCursor = itemCount;
				} while (itemGroups[newCursor] != itemGroups[cursor] || isHidden(newCursor));
				cursor = newCursor;
			}
			else if (key == KeyCodes.FIRE) {
				activate();
			}
				// Переключение между настройками
			else if (key == KeyCodes.LEFT) {
				// LEFT and RIGHT change the option in place: the toggle flips either way, the
				// counter is clamped to 0..optionMax and the selector to 1..3, and currentOption
				// is refreshed from optionValues.
				if (itemTypes[cursor] == typeToggle) {
					toggleSound();
				} else if (itemTypes[cursor] == typeCounter) {
					Midlet.optionIndex--;
					if (Midlet.optionIndex < 0)
						Midlet.optionIndex = 0;
					Midlet.currentOption = Midlet.optionValues[Midlet.optionIndex];
				} else if (itemTypes[cursor] == typeSelector) {
					Midlet.difficulty--;
					if (Midlet.difficulty < 1) {
						Midlet.difficulty = 1;
					}
				}
			} else if (key == KeyCodes.RIGHT) {
				if (itemTypes[cursor] == typeToggle) {
					toggleSound();
				} else if (itemTypes[cursor] == typeCounter) {
					Midlet.optionIndex++;
					if (Midlet.optionIndex > Midlet.optionMax)
						Midlet.optionIndex = Midlet.optionMax;
					Midlet.currentOption = Midlet.optionValues[Midlet.optionIndex];
				} else if (itemTypes[cursor] == typeSelector) {
					Midlet.difficulty++;
					if (Midlet.difficulty > 3) {
						Midlet.difficulty = 3;
					}
				}
			} else if (key == KeyCodes.SOFT_RIGHT && Midlet.inGame) {
				// The right soft key quits only while a game is running.
				game.quit();
			}
		}
	}

	// Включение/выключение звука
	private void toggleSound() {
		Midlet.soundOn = !Midlet.soundOn;
		// Outside a game the music follows the flag at once; in game only the flag changes.
		if (!Midlet.inGame) {
			if (Midlet.soundOn)
				game.music.play();
			else
				game.music.stop();
		}
	}

	// Активация пунктов меню
	public final void activate() {
		// Because && binds tighter than ||, hidden info opens its group only when canQuit is true;
		// otherwise a later branch starts the game.
		if (itemTypes[cursor] == typeEmpty || itemTypes[cursor] == typeFullList || itemTypes[cursor] == typeScores || itemTypes[cursor] == typeOptions
				|| itemTypes[cursor] == typeHiddenInfo && Midlet.canQuit() || itemTypes[cursor] >= 60 && itemTypes[cursor] <= 64 || itemTypes[cursor] == typeInfo) {
			// Opening a group moves to its first item, the lowest index whose group equals the
			// current item; if there is none, nothing happens.
			for (int i = 0; i <= itemCount; i++) { // Переход
				if (itemGroups[i] == cursor) {
					moveTo(i);
					return;
				}
			}
		}
		else if (itemTypes[cursor] == typeTrigger || itemTypes[cursor] == typeHiddenInfo && !Midlet.canQuit()) {
			game.startGame();
		}
		else if (itemTypes[cursor] == typeAction) {
			game.exit();
		}
		else if (itemTypes[cursor] == typeLocked) {
			game.showEnding();
			// moveTo skips forward past hidden items, so the cursor lands on the next visible one.
			moveTo(cursor + 1);
		}
		else if (itemTypes[cursor] == typeBack) {
			// Leaving an options group resets the options before returning.
			if (itemTypes[itemGroups[cursor]] == typeOptions) {
				game.resetOptions();
			}
			// A group value is the index of its opener, so the cursor returns to that item inside
			// the parent group.
			moveTo(itemGroups[cursor]);
		}
		else if (itemTypes[cursor] == typeSoundOn) {
			Midlet.soundOn = true;
			game.resetOptions();
			game.music.play();
			// Returns to the first item, or to the next visible one if it is hidden.
			moveTo(1);
		}
		else if (itemTypes[cursor] == typeSoundOff) {
			Midlet.soundOn = false;
			game.resetOptions();
			moveTo(1);
		}
		else if (itemTypes[cursor] == typeQuit) {
			game.quit();
		}
		else if (itemTypes[cursor] == typeStart) {
			Midlet.startRequested = true;
			game.setState(1);
		}
		else if (itemTypes[cursor] == typeToggle) {
			toggleSound();
		}
		else if (itemTypes[cursor] == typeCounter) {
			// Fire cycles the counter, wrapping from past optionMax to 0 where RIGHT would clamp;
			// the selector likewise wraps from 3 to 1.
			Midlet.optionIndex++;
			if (Midlet.optionIndex > Midlet.optionMax)
				Midlet.optionIndex = 0;
			Midlet.currentOption = Midlet.optionValues[Midlet.optionIndex];
		}
		else if (itemTypes[cursor] == typeSelector) {
			Midlet.difficulty++;
			if (Midlet.difficulty > 3) {
				Midlet.difficulty = 1;
			}
		}
		else {
			// Item types not handled here go to the subclass.
			onOtherItem();
		}
	}
}
