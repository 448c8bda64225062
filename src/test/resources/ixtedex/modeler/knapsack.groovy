// A knapsack: the items of greatest value whose weight fits the capacity.
weights = [10, 60, 30, 40, 30, 20, 20, 2]
values = [1, 10, 15, 40, 60, 90, 100, 15]
capacity = 102

def model(solver) {
    def m = solver.model
    chosen = weights.collect { m.boolVar() }
    weight = m.sum(weights.indices.collect { m.prod(chosen[it], weights[it]) })
    value = m.sum(values.indices.collect { m.prod(chosen[it], values[it]) })
    m.constraint(m.leq(weight, capacity))
    m.maximize(value)
    solver.param.verbosity = 0
}

def output(solver) {
    println "value ${value.value}, weight ${weight.value} of $capacity"
}

def main(args) {
    println "main " + args.join(" ")
}
