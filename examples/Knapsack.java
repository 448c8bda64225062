/*
 * Builds and solves a 0/1 knapsack with the IxteDex solver. Each item gets one boolean decision.
 * Two sums collect decision times weight and decision times value. A constraint caps the weight
 * sum at the capacity, and the value sum is maximized. The program then prints the chosen item
 * indices, the weight used and the value with the solution status.
 */
import ixtedex.IxteDex;
import ixtedex.LSExpression;
import ixtedex.LSModel;

/**
 * A small knapsack: choose the items of greatest total value whose total weight fits the bag.
 */
public class Knapsack {
    public static void main(String[] args) {
        long[] weights = {10, 60, 30, 40, 30, 20, 20, 2};
        long[] values = {1, 10, 15, 40, 60, 90, 100, 15};
        long capacity = 102;

        try (IxteDex ixtedex = new IxteDex()) {
            LSModel model = ixtedex.getModel();
            LSExpression[] chosen = new LSExpression[weights.length];
            for (int i = 0; i < weights.length; i++) chosen[i] = model.boolVar();
            LSExpression weight = model.sum();
            LSExpression value = model.sum();
            for (int i = 0; i < weights.length; i++) {
                weight.addOperand(model.prod(chosen[i], weights[i]));
                value.addOperand(model.prod(chosen[i], values[i]));
            }
            model.constraint(model.leq(weight, capacity));
            model.maximize(value);
            // The model is closed only once every decision, constraint and objective is in place,
            // before the parameters are set and the solve runs.
            model.close();

            ixtedex.getParam().setVerbosity(0);
            ixtedex.getParam().setTimeLimit(10);
            ixtedex.solve();

            StringBuilder items = new StringBuilder();
            for (int i = 0; i < weights.length; i++) {
                // A chosen item's boolean reads back as 1. Indices are joined with single spaces,
                // with the separator added only once an index is already present.
                if (chosen[i].getValue() == 1) items.append(items.length() > 0 ? " " : "").append(i);
            }
            System.out.println("Items: " + items);
            System.out.println("Weight: " + weight.getValue() + " of " + capacity);
            System.out.println("Value: " + value.getValue() + " (" + ixtedex.getSolution().getStatus() + ")");
        }
    }
}
