package se.zenmedex.crazysnake;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections15.CollectionUtils;
import org.apache.commons.collections15.Predicate;
import org.apache.commons.collections15.functors.NotPredicate;
import org.apache.commons.lang.Validate;

/**
 * Basic implementation of a Square containing one or possible more square contents.
 */
public final class SquareImpl implements Serializable,Square {
	private final ContentTypePredicate wallFilter = new ContentTypePredicate(SquareContentType.WALL);
	private final ContentTypePredicate snakeHeadFilter = new ContentTypePredicate(SquareContentType.SNAKE_HEAD);
	private final ContentTypePredicate cherryFilter = new ContentTypePredicate(SquareContentType.CHERRY);
	private final ContentTypePredicate appleFilter = new ContentTypePredicate(SquareContentType.APPLE);
	private final ContentTypePredicate strawberryFilter = new ContentTypePredicate(SquareContentType.STRAWBERRY);
	
	private final Predicate fruitPredicate = anyOf(SquareContentType.APPLE, SquareContentType.CHERRY, SquareContentType.STRAWBERRY);
	private final Predicate snakePredicate = anyOf(SquareContentType.SNAKE_HEAD, SquareContentType.SNAKE_TAIL);
	
	/**
	 * Contents contained in this SquareImpl.
	 */
	private final List contents;

	private SquareImpl(List contents) {
		this.contents = contents;
	}

	/**
	 * Creates a new SquareImpl with an initial content.
	 * @param content
	 */
	public SquareImpl(SquareContent content) {
		this.contents = new ArrayList();
		this.contents.add(content);
	}

	/**
	 * Creates a new SquareImpl with no contents.
	 */
	public SquareImpl() {
		this.contents = new ArrayList();
	}

	/**
	 * Creates a copy of this SquareImpl with the supplied content added.
	 * @param content content to add
	 * @return a copy of this SquareImpl with the supplied content
	 */
	public final SquareImpl withContent(SquareContent content) {
		ArrayList newContents = new ArrayList(contents);
		newContents.add(content);
		return new SquareImpl(newContents);
	}

	public final SquareImpl withoutFruit() {
		ArrayList newContents = new ArrayList(contents);
		CollectionUtils.filter(newContents, new NotPredicate(fruitPredicate));
		return new SquareImpl(newContents);
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean isUnoccupied() {
		return contents.isEmpty() || (contents.size() == 1 && containsFruit());
	}

	public final boolean hasSolidContent() {
		return !isUnoccupied();
	}

	public final boolean hasMultipleContents() {
		return contents.size() > 1;
	}

	public final List<SquareContent> getContents() {
		return Collections.unmodifiableList(contents);
	}

	/**
	 * {@inheritDoc}
	 */
	public final String toString() {
		if (containsFruit()) {
			return "[.]";
		}
		if (contents.size() == 0) {
			return "[ ]";
		} else {
			return ((SquareContent)contents.get(0)).toString();
		}
	}

	public final boolean containsFruit() {
		return exists(fruitPredicate);
	}

	public final SquareContent getContent() {
		if (contents == null || contents.isEmpty()) {
			return  EmptySquareContent.INSTANCE;
		}
		if (contents.size() > 1) {
			throw new IllegalStateException("Should never leak SquareImpls to client with more than one content.");
		}
		return (SquareContent) contents.get(0);
	}

	public final boolean containsSnake() {
		return exists(snakePredicate);
	}

	public final boolean hasSnakeHead() {
		return exists(snakeHeadFilter);
	}

	public final boolean hasCherry() {
		return exists(cherryFilter);
	}

	public final boolean hasApple() {
		return exists(appleFilter);
	}
	
	public final boolean hasStrawberry() {
		return exists(strawberryFilter);
	}

	public final boolean containsWall() {
		return exists(wallFilter);
	}

	private boolean exists(Predicate contentTypePredicate) {
		return CollectionUtils.exists(contents, contentTypePredicate);
	}
	
	public final Direction getSnakeDirection() {
		Validate.isTrue(hasSnakeHead(), "Square type must be HEAD");
		SquareContent head = (SquareContent)CollectionUtils.find(contents, snakeHeadFilter);
		return head.getSnake().getDirection();
	}
	
	/**
	 * Creates a predicate evaluating TRUE if a square content is of any of the supplied types.
	 * @param types content types to test for
	 * @return type predicate
	 */
	private static Predicate anyOf(SquareContentType... types) {
		return new AnyOfTypesPredicate(types);
	}
}
