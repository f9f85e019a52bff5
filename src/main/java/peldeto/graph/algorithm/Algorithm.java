package peldeto.graph.algorithm;

import peldeto.graph.Graph;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Базовый класс для реализации алгоритмов обработки графов.
 */
public abstract class Algorithm {
	/** Алгоритм еще не выполнился. */
	public static final int UNKNOWN = -1;
	/** Неуспешный / негативный результат работы алгоритма. */
	public static final int FAIL = 0;
	/** Успешный / позитивный результат работы алгоритма. */
	public static final int SUCCESS = 1;

	/**
	 * Класс для хранения строковых ресурсов алгоритма:
	 * заголовка, описания, пояснений к сопутствющим структурам данных
	 * и краткой справки.
	 */
	public static class Strings {
		/** Заголовок. */
		public String title;
		/** Описание. */
		public String description;
		/** Пояснения к сопутствующим структурам данных. */
		public String data;
		/** Краткая справка. */
		public String help;
	}

	/** Статический объект, содержащий локализованные строки ресурсов. */
	protected static final ResourceBundle bundle = ResourceBundle.getBundle("peldeto/graph/algorithm/Algorithm");
	/**
	 * Format strings are read when the class loads, so a missing key fails on first use of any
	 * algorithm.
	 */
	private static final String initFormat = bundle.getString("Algorithm.init");
	private static final String stepFormat = bundle.getString("Algorithm.step");
	private static final String resultFormat = bundle.getString("Algorithm.result");

	/** Обрабатываемый граф. */
	protected final Graph graph;
	/** Сопутствующая структура данных. */
	protected AbstractData data = null;
	/** Результат работы алгоритма. */
	protected int result = UNKNOWN;
	private int step = 0;
	private String text = "";

	/**
	 * Конструктор.
	 *
	 * @param graph обрабатываемый граф
	 */
	public Algorithm(Graph graph) {
		this.graph = graph;
		// The graph is locked as soon as any algorithm is built on it, including helper algorithms
		// built by other algorithms.
		graph.setLocked(true);
	}

	/**
	 * Работает ли алгоритм с нагруженными графами.
	 *
	 * @return работает ли алгоритм с нагруженными графами
	 */
	public abstract boolean isGraphWeighted();

	/**
	 * Будет реализовано в наследуемом классе. Должно выполнить начальную инициализацию алгоритма.
	 *
	 * @return действие выполняемое инициализацией в компактной форме на естественном языке
	 */
	protected abstract String internalReset();

	/**
	 * Будет реализовано в наследуемом классе. Должно выполнить один шаг алгоритма.
	 *
	 * @return действие, выполняемое шагом в компактной форме на естественном языке
	 */
	protected abstract String internalStep();

	/**
	 * Сброс алгоритма в начальное состояние / инициализация.
	 */
	public final void reset() {
		// The graph is reset before internalReset, so markings a subclass sets during its own
		// initialisation are not wiped.
		graph.reset(true);
		result = UNKNOWN;
		step = 0;
		text = MessageFormat.format(initFormat, internalReset());
		changed();
	}

	/**
	 * Выполнение одного шага алгоритма.
	 */
	public final void step() {
		// Calls after the algorithm has finished do nothing. The counter restarts only in reset.
		if (!isReady()) {
			step++;
			String stepText = internalStep();
			if (isReady()) {
				// The finishing step is reported with the result format, which takes no step
				// number.
				text = MessageFormat.format(resultFormat, stepText);
			} else {
				text = MessageFormat.format(stepFormat, step, stepText);
			}
		}
	}

	/**
	 * Выполнение алгоритма целиком.
	 */
	public final void run() {
		// run always starts from scratch and does not advance the step counter.
		reset();
		if (!isReady()) {
			// If internalReset already set a result, no step runs and the text stays the
			// initialisation message.
			String stepText = null;
			while (!isReady()) {
				stepText = internalStep();
			}
			text = MessageFormat.format(resultFormat, stepText);
		}
		changed();
	}

	/**
	 * Обновление образов обрабатываемого графа и сопутствующей структуры данных.
	 */
	public final void changed() {
		graph.changed();
		if (data != null) {
			data.changed();
		}
	}

	/**
	 * Проведение анимации обрабатываемого графа.
	 *
	 * @param percent спецификатор кадра анимации
	 */
	public final void animation(float percent) {
		graph.animation(percent);
	}

	/**
	 * Получение ссылки на сопутствующую кадру структуру данных.
	 *
	 * @return ссылка на сопутствующую кадру структуру данных
	 */
	public final AbstractData getData() {
		return data;
	}

	/**
	 * Проверка завершения алгоритма.
	 *
	 * @return завершил ли алгоритм свою работу
	 */
	public final boolean isReady() {
		// Any value other than UNKNOWN counts as finished, FAIL included. Subclasses stop the
		// algorithm only by assigning result.
		return result != UNKNOWN;
	}

	/**
	 * Получение статуса завершения алгоритма.
	 *
	 * @return статус завершения алгоритма
	 */
	public final int getResult() {
		return result;
	}

	/**
	 * Получение текстового описания выполняемых и выполненных алгоритмом действий.
	 *
	 * @return текстовое описание выполняемых и выполненных алгоритмом действий
	 */
	public final String getText() {
		return text;
	}

	/**
	 * Получение описаний алгоритма для алгоритма переданного типа.
	 *
	 * @param clazz тип алгоритма
	 * @param <T>   класс алгоритма
	 * @return описания алгоритма
	 */
	public static <T extends Algorithm> Strings getStrings(Class<T> clazz) {
		// Keys are the simple class name plus a suffix, e.g. "Kruskal.title". A missing key throws
		// MissingResourceException.
		Strings s = new Strings();
		s.title = bundle.getString(clazz.getSimpleName() + ".title");
		s.description = bundle.getString(clazz.getSimpleName() + ".description");
		s.data = bundle.getString(clazz.getSimpleName() + ".data");
		s.help = bundle.getString(clazz.getSimpleName() + ".help");
		return s;
	}
}
