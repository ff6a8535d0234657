/*
 * Turns name=value arguments into a map, builds a ChooseWhen holding one Rule from the first
 * argument plus an otherwise branch, and prints which branch ran, what execute returned and the
 * variable names used. The map's get method serves as the data vector, so a name the expression
 * reaches but the arguments lack reads as null, which Node.Value reports as
 * VariableNotFoundException.
 */
import com.ralnoro.rpf.ActionInterface;
import com.ralnoro.rpf.ChooseWhen;
import com.ralnoro.rpf.Rule;
import com.ralnoro.rpf.TargetInterface;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Executes a ChooseWhen of one rule, with an otherwise, against name=value pairs:
 * java -cp target/classes example/Example.java "age >= 18 and country == 'NL'" age=20 country=NL
 */
public class Example {
    /**
     * The branches, as actions the target prints.
     */
    enum Branch implements ActionInterface { WHEN, OTHERWISE }

    public static void main(String[] args) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            // The limit of 2 keeps any later '=' in the value, so "a=b=c" gives name a and value
            // "b=c".
            String[] pair = args[i].split("=", 2);
            String v = pair[1];
            // The number pattern matches the Parser's number token, so "20" becomes BigDecimal 20
            // and compares numerically with a literal 18, while "NL" stays a string.
            values.put(pair[0], v.matches("-?\\d+(\\.\\d+)?") ? new BigDecimal(v) : v.matches("true|false") ? Boolean.valueOf(v) : v);
        }
        TargetInterface printer = action -> System.out.println("branch ran: " + action);
        try {
            Rule when = new Rule(args[0]);
            when.add(printer, Branch.WHEN);
            ChooseWhen choose = new ChooseWhen();
            choose.addRule(when);
            choose.setOtherWise(new TargetInterface[] {printer}, new ActionInterface[] {Branch.OTHERWISE});
            System.out.println("execute returned: " + choose.execute(values::get));
            System.out.println("variables: " + choose.extractVariables());
        } catch (Exception e) {
            // Any exception, from compiling the rule or from running it, ends the program with
            // exit status 1.
            System.err.println("error: " + e.getMessage());
            System.exit(1);
        }
    }
}
