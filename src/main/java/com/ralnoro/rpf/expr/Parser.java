package com.ralnoro.rpf.expr;

import com.ralnoro.rpf.exception.ParseException;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A recursive-descent parser that turns an expression's text into a tree of Nodes. Binding from
 * loosest: or, and, not, comparison; one comparison per operand pair.
 */
class Parser {
    /**
     * Token kinds by group: 1 number, 2 and 3 quoted string, 4 name, 5 comparison, 6 other operator.
     */
    private static final Pattern TOKEN = Pattern.compile(
            "(-?\\d+(?:\\.\\d+)?)|'([^']*)'|\"([^\"]*)\"|([A-Za-z_][\\w.]*)|(==|!=|<=|>=|<|>)|(&&|\\|\\||[!()])");

    private String _text;
    private Matcher _matcher;

    // The current token's end, start, kind (0 at the end of the text) and text.
    private int _pos = 0;
    private int _at;
    private int _kind;
    private String _token;

    Parser(String text) throws ParseException {
        _text = text;
        _matcher = TOKEN.matcher(text);
        next();
    }

    /**
     * Parses the whole text; text left over after an expression is an error.
     */
    Node parse() throws ParseException {
        Node root = parseOr();
        if (_kind != 0)
            throw error("the end of the expression");
        return root;
    }

    private void next() throws ParseException {
        _at = _pos;
        while (_at < _text.length() && Character.isWhitespace(_text.charAt(_at)))
            _at++;
        _kind = 0;
        _token = null;
        if (_at == _text.length())
            return;
        _matcher.region(_at, _text.length());
        if (_matcher.lookingAt() == false) {
            char c = _text.charAt(_at);
            throw error((c == '\'' || c == '"') ? "a string closed by " + c : "a value or operator, not '" + c + "'");
        }
        _kind = 1;
        while (_matcher.group(_kind) == null)
            _kind++;
        _token = _matcher.group(_kind);
        _pos = _matcher.end();
    }

    /**
     * Moves past the current token when it is the operator, written as a word or a symbol.
     */
    private boolean accept(String word, String symbol) throws ParseException {
        if (_kind >= 4 && (_token.equals(word) || _token.equals(symbol))) {
            next();
            return true;
        }
        return false;
    }

    private ParseException error(String expected) {
        return new ParseException("Expected " + expected + " at character " + (_at + 1) + " of: " + _text);
    }

    private Node parseOr() throws ParseException {
        Node node = parseAnd();
        while (accept("or", "||"))
            node = new Node.Operator("or", node, parseAnd());
        return node;
    }

    private Node parseAnd() throws ParseException {
        Node node = parseNot();
        while (accept("and", "&&"))
            node = new Node.Operator("and", node, parseNot());
        return node;
    }

    private Node parseNot() throws ParseException {
        if (accept("not", "!"))
            return new Node.Operator("not", parseNot(), null);
        Node left = parseValue();
        if (_kind != 5)
            return left;
        String operator = _token;
        next();
        return new Node.Operator(operator, left, parseValue());
    }

    private Node parseValue() throws ParseException {
        if (accept("(", "(")) {
            Node inner = parseOr();
            if (accept(")", ")") == false)
                throw error("')'");
            return inner;
        }
        Node node;
        if (_kind == 1)
            node = new Node.Value(new BigDecimal(_token), false);
        else if (_kind == 2 || _kind == 3)
            node = new Node.Value(_token, false);
        else if (_kind == 4 && _token.matches("true|false"))
            node = new Node.Value(Boolean.valueOf(_token), false);
        else if (_kind == 4 && _token.matches("and|or|not") == false)
            node = new Node.Value(_token, true);
        else
            throw error("a value");
        next();
        return node;
    }
}
